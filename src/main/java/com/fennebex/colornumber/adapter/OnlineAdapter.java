/*
 * Fills a two-column grid of square cells with downloadable coloring pictures listed as
 * ImageDownload URLs; position 2 is given over to a promoted app. For every other position,
 * binding picks the best local copy or falls back to a grayscale remote preview. It records in
 * checkDownload whether a local file exists, and for some positions shows a lock badge. A tap
 * opens the promotion, the shop, the editor, or starts downloadBitmap. That method streams the
 * picture into internal storage and then opens the editor. showProgressDialog and
 * hideProgressDialog share mProgressDialog so that only one loading dialog is up at a time.
 */
package com.fennebex.colornumber.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.SandBoxDemoApplication;
import com.fennebex.colornumber.activity.EditActivity;
import com.fennebex.colornumber.activity.ShopingActivity;
import com.fennebex.colornumber.glideConfig.GlideGrayTransform;
import com.fennebex.colornumber.model.ImageDownload;
import com.fennebex.colornumber.tools.DownLoadUtils;
import com.fennebex.colornumber.tools.FileUtils;
import com.fennebex.colornumber.tools.SandboxSPF;
import com.fennebex.colornumber.tools.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class OnlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Square cell side in pixels: half the screen width, so two cells span a row.
     */
    private final int cellSize;
    List<ImageDownload> data;
    Context context;
    /**
     * The loading dialog currently shown, or null; showProgressDialog reuses it rather than
     * stacking a second one.
     */
    ProgressDialog mProgressDialog;
    /**
     * Passed unchanged to the editor as the "TAG" extra.
     */
    String tag;
    /**
     * Per position, true once binding found a local file for the picture; sized once from
     * data.size() here, so it is indexed by adapter position and must cover every bound position.
     */
    boolean[] checkDownload;
    int categoryId;
    /**
     * Index into SandBoxDemoApplication.listApp of the app to promote, or -1 when that list was
     * empty at construction.
     */
    int appIndex = -1;


    public OnlineAdapter(Context context, List<ImageDownload> data, String tag, int categoryId ) {
        this.context = context;
        this.data = data;
        int gridMargin = 0;
        cellSize = Utils.getScreenWidth(context) / 2 - gridMargin;
        checkDownload = new boolean[data.size()];
        this.tag = tag;
        this.categoryId = categoryId;
        if(SandBoxDemoApplication.listApp.size() > 0){
            Random rd = new Random();
            // Maps a random value from 2 to 81 into the list's range; e.g. a draw of 10 gives 12,
            // and with five apps 12 % 5 = 2, so index 2 is used.
            appIndex = (rd.nextInt(80)+2)%SandBoxDemoApplication.listApp.size();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_offline, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = params.width = cellSize;
        final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.setFullSpan(false);
        view.setLayoutParams(layoutParams);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto(holder, position);
    }

    private void bindPhoto(RecyclerView.ViewHolder holder1, final int position) {
        final PhotoViewHolder holder = ((PhotoViewHolder)holder1);
        // The local file name is the last path segment of the picture's URL; e.g.
        // ".../pics/cat_12.png" gives "cat_12.png", and its saved colored version is
        // "cat_12.pngfinish".
        final String fileName = Uri.parse(data.get(position).getFilename()).getLastPathSegment();
        // Position 2 shows a promoted app instead of a picture
        if(position == 2){
            String linkLogo = "http://cdn.example/logo_pokezz.png";
            // The fixed default logo stays when no app was picked or the picked entry is this app
            // itself.
            if(appIndex != -1 && !SandBoxDemoApplication.listApp.get(appIndex).getPackage1().equals(context.getPackageName())){
                linkLogo = SandBoxDemoApplication.listApp.get(appIndex).getLink_image();
            }
            holder.image_vip.setVisibility(View.GONE);
            // The spinner stays until Picasso reports either success or error, so a failed logo
            // load does not leave it spinning.
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.with(context).load(linkLogo).resize(cellSize,cellSize).centerCrop().into(holder.image_view_bitmap, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
        }else {
            // Checked in order: the saved colored version first, then the plain downloaded
            // picture, and only then the remote URL; either local hit marks the position as
            // downloaded and never shows the badge.
            if(FileUtils.isFileExist(context, fileName + "finish")) {
                Glide.with(context).load(context.getFilesDir().getAbsolutePath() + "/" + fileName + "finish").
                        skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image_view_bitmap);
                holder.image_vip.setVisibility(View.GONE);
                checkDownload[position] = true;
                holder.progressBar.setVisibility(View.GONE);
            }else if(FileUtils.isFileExist(context,fileName)){
                Glide.with(context).load(context.getFilesDir().getAbsolutePath() + "/" + fileName).
                        skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image_view_bitmap);
                holder.image_vip.setVisibility(View.GONE);
                checkDownload[position] = true;
                holder.progressBar.setVisibility(View.GONE);
            }
            else {
                // Not yet downloaded: a tap on this position starts a download instead of opening
                // the editor.
                checkDownload[position] = false;
                holder.progressBar.setVisibility(View.VISIBLE);
                // Remote preview loaded in grayscale with caching off; both listener callbacks
                // return false, so Glide still applies its own result to the view after the
                // spinner is hidden.
                Glide.with(context).load(data.get(position).getFilename()).
                        skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).
                        bitmapTransform(new GlideGrayTransform(context,"")).
                        listener(new RequestListener() {
                            @Override
                            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                holder.progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(holder.image_view_bitmap);
                // Positions 3, 6, 9 and so on, other than the promo slot, are locked unless a
                // subscription is active.
                if(position != 0 && position % 3 == 0){
                    if(!SandBoxDemoApplication.isSubOk()){
                        holder.image_vip.setVisibility(View.VISIBLE);
                    }else {
                        holder.image_vip.setVisibility(View.GONE);
                    }
                }else {
                    holder.image_vip.setVisibility(View.GONE);
                }
            }
        }

        // The handler reads checkDownload and the badge's visibility as left by the bind above, so
        // it follows the latest binding of this holder.
        holder.image_view_bitmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position == 2){
                    String link = "https://play.google.com/store/apps/details?id=com.unicorn.colornynumber.pokez";
                    // Same choice as the logo above, so the store page opened matches the logo
                    // shown; the picked app's package id is appended to the store link.
                    if(appIndex != -1 && !SandBoxDemoApplication.listApp.get(appIndex).getPackage1().equals(context.getPackageName())){
                        link = "https://play.google.com/store/apps/details?id="+SandBoxDemoApplication.listApp.get(appIndex).getPackage1();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    context.startActivity(intent);
                }else {
                    int numUnlock = SandboxSPF.getInstance().getNumUnlock();
                    if(holder.image_vip.getVisibility() == View.VISIBLE){
                        boolean isUnlockAll = SandboxSPF.getInstance().isUnlockAll();
                        // Locked pictures open the shop when no unlocks remain and unlock-all is
                        // off; otherwise one unlock is spent and the download begins, and the
                        // editor opens once the download completes.
                        if(numUnlock <= 0 && !isUnlockAll){
                            Intent intent = new Intent(context, ShopingActivity.class);
                            context.startActivity(intent);
                        }else {
                            downLoadBitmap(data.get(position).getFilename());
                            SandboxSPF.getInstance().setNumUnlock(--numUnlock);
                        }
                    }else {
                        // Unlocked pictures open the editor directly only if a local copy was
                        // found at bind time; otherwise they are downloaded first, with no unlock
                        // spent.
                        if(checkDownload[position]) {
                            Intent intent1 = new Intent(context, EditActivity.class);
                            intent1.putExtra("file_name", fileName);
                            intent1.putExtra("online", true);
                            intent1.putExtra("FILE", fileName);
                            intent1.putExtra("TAG", tag);
                            context.startActivity(intent1);
                        }else {
                            downLoadBitmap(data.get(position).getFilename());
                        }
                    }
                }
            }
        });
    }

    /**
     * Caches the picture view, the lock badge and the loading spinner for one inflated cell.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image_view_bitmap;
        ImageView image_vip;
        ProgressBar progressBar;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.image_view_bitmap = itemView.findViewById(R.id.image_view_bitmap);
            this.image_vip = itemView.findViewById(R.id.image_vip);
            this.progressBar = itemView.findViewById(R.id.progress);
        }
    }


    /**
     * Fetches link_image through DownLoadUtils, saves the body in internal storage under the URL's
     * last path segment, and then opens the editor on it. On a network failure or an unsuccessful
     * response, the dialog is hidden and nothing is written.
     */
    private void downLoadBitmap(final String link_image){
        showProgressDialog();
        DownLoadUtils.downloadPageDetail(link_image, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideProgressDialog();
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    // The dialog is dismissed before streaming starts, so it does not stay up
                    // while the body is copied.
                    InputStream is = response.body().byteStream();
                    BufferedInputStream input = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    // The body is written to a ".part" file that takes the picture's name only
                    // when complete, so a cut-off download leaves no picture behind.
                    String part = Uri.parse(link_image).getLastPathSegment() + ".part";
                    BufferedOutputStream output = new BufferedOutputStream(context.openFileOutput(part, Context.MODE_PRIVATE));
                    try {
                        // Copies in 1024-byte chunks until read returns -1, flushing after each
                        // write.
                        while (true) {
                            int readBytes = input.read(buffer);
                            if (readBytes == -1) {
                                output.close();
                                // The rename happens only after the whole body is written and the
                                // output is closed, e.g. "cat_12.png.part" becomes "cat_12.png",
                                // which the next bind then finds as a local copy.
                                context.getFileStreamPath(part).renameTo(context.getFileStreamPath(Uri.parse(link_image).getLastPathSegment()));
                                Intent intent1 = new Intent(context, EditActivity.class);
                                intent1.putExtra("file_name", Uri.parse(link_image).getLastPathSegment());
                                intent1.putExtra("online", true);
                                intent1.putExtra("FILE",  Uri.parse(link_image).getLastPathSegment());
                                intent1.putExtra("TAG", tag);
                                // The editor gets the same extras as the direct-open path in the
                                // click handler, so both routes open it alike.
                                context.startActivity(intent1);
                                break;
                            }
                            output.write(buffer, 0, readBytes);
                            output.flush();
                        }
                    } finally {
                        output.close();
                        input.close();
                    }
                } else {
                    hideProgressDialog();
                }
            }
        });
    }

    private void showProgressDialog(){
        // A new non-cancelable, indeterminate dialog is created only when none is showing; a
        // second call while one is up reuses it.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(context, null, context.getResources().getString(R.string.dialog_loading).toUpperCase(), true, false);
        }
        final ProgressDialog shown = mProgressDialog;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // A dialog shown after this one was hidden keeps its own timer.
                if (mProgressDialog != null && mProgressDialog == shown) {
                    try {
                        mProgressDialog.cancel();
                        mProgressDialog = null;
                    } catch (Exception e) {
                    }
                }
            }
        };
        // The Handler is bound to the calling thread's looper, so the timeout runs there,
        // cancelling the dialog after 3 seconds even if the download has not finished.
        Handler handler = new Handler();
        handler.postDelayed(r, 3000);
    }

    private void hideProgressDialog() {
        try {
            if (mProgressDialog != null) {
                // Clearing the field lets the next showProgressDialog create a fresh dialog, and
                // makes a pending timeout for this one do nothing; exceptions from dismiss are
                // ignored.
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

}

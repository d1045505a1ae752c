/*
 * Lists the downloadable pictures in a grid and routes each tap to a promotion, a purchase screen,
 * a download or the editor. The slot at position 2 always shows a promoted app image, not a
 * picture. For every other item, bindPhoto looks first for a local "finish" file, then for a plain
 * downloaded file, and only then loads the remote image with a spinner and, on some positions, a
 * lock badge. The bind step records in checkDownload whether a local file was found, and the click
 * listener reads that flag and the badge's visibility to choose its action. downLoadBitmap,
 * showProgressDialog and hideProgressDialog share one progress dialog while a picture is saved
 * into the app's files directory.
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
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Expects a StaggeredGridLayoutManager, because onCreateViewHolder casts each item's layout params
 * to that manager's type.
 */
public class OnlineAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items are addressed by adapter position, and the same position indexes checkDownload.
     */
    List<ImageDownload> data;
    Context context;
    private final int cellSize;
    /**
     * Holds one flag per item, sized from the list when the adapter is built and set by bindPhoto.
     * True means a local file was found, so a tap opens the editor instead of downloading.
     */
    boolean[] checkDownload;
    /**
     * Passed on to EditActivity as the "TAG" extra.
     */
    String tag;
    /**
     * Stays -1 when there are no promoted apps, and the position-2 slot then falls back to its
     * built-in image and store link.
     */
    int appIndex = -1;

    public OnlineAdapter2(Context context, List<ImageDownload> data, String tag) {
        this.context = context;
        this.data = data;
        cellSize = Utils.getScreenWidth(context) / 2;
        checkDownload = new boolean[data.size()];
        this.tag = tag;

        if (SandBoxDemoApplication.listApp.size() > 0) {
            // nextInt(80) gives 0..79, so the sum is 2..81 and the modulo brings it into the
            // list's range; with 5 apps and a draw of 10, 12 % 5 picks index 2.
            appIndex = (new Random().nextInt(80) + 2) % SandBoxDemoApplication.listApp.size();
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_offline, parent, false);
        // This cast needs the RecyclerView's layout manager to be a StaggeredGridLayoutManager,
        // since inflating against the parent takes its params from that manager.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();
        // Each cell is a square half the screen width.
        lp.width = lp.height = cellSize;
        // The item takes a single span and never stretches across the full row.
        lp.setFullSpan(false);
        v.setLayoutParams(lp);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto(holder, position);

    }


    private void bindPhoto(RecyclerView.ViewHolder holder, final int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        Uri uri = Uri.parse(data.get(position).getFilename());
        // This last path segment is the local file name that is looked up, written by
        // downLoadBitmap and passed to the editor.
        final String lastName = uri.getLastPathSegment();

        // Position 2 shows a promoted app instead of a picture
        if (position == 2) {
            // With no promoted apps loaded, a fixed image is shown in this slot.
            String url = appIndex != -1 ? SandBoxDemoApplication.listApp.get(appIndex).getLink_image() : "http://cdn.example/logo_panda.png";
            // The badge is hidden here so that a recycled view cannot carry a lock badge into the
            // promo slot.
            photoViewHolder.image_vip.setVisibility(View.GONE);
            photoViewHolder.progressBar.setVisibility(View.VISIBLE);
            Picasso.with(context).load(url)
                    .resize(cellSize, cellSize)
                    .centerCrop()
                    .into(photoViewHolder.image_view_bitmap, new Callback() {
                        @Override
                        public void onSuccess() {
                            photoViewHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            photoViewHolder.progressBar.setVisibility(View.GONE);
                        }
                    });

        } else {
            // A file with the "finish" suffix wins over the plain download, so a picture that has
            // both shows the finish version. Both lookups read from getFilesDir, the same
            // directory openFileOutput writes to in downLoadBitmap.
            if (FileUtils.isFileExist(context, lastName + "finish")) {
                // Memory and disk caches are skipped, so the current contents of the local file
                // are read on every bind.
                Glide.with(context)
                        .load(context.getFilesDir().getAbsolutePath() + "/" + lastName + "finish")
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(photoViewHolder.image_view_bitmap);
                photoViewHolder.image_vip.setVisibility(View.GONE);
                checkDownload[position] = true;
                photoViewHolder.progressBar.setVisibility(View.GONE);
            } else if (FileUtils.isFileExist(context, lastName)) {
                Glide.with(context)
                        .load(context.getFilesDir().getAbsolutePath() + "/" + lastName)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(photoViewHolder.image_view_bitmap);
                checkDownload[position] = true;
                photoViewHolder.image_vip.setVisibility(View.GONE);
                photoViewHolder.progressBar.setVisibility(View.GONE);
            } else {
                // Not stored locally, so the remote image is shown through GlideGrayTransform and
                // the spinner stays visible until the load succeeds or fails.
                checkDownload[position] = false;
                photoViewHolder.progressBar.setVisibility(View.VISIBLE);
                Glide
                        .with(context)
                        .load(data.get(position).getFilename())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .bitmapTransform(new GlideGrayTransform(context, ""))
                        .listener(new RequestListener() {
                            @Override
                            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                photoViewHolder.progressBar.setVisibility(View.GONE);
                                // Returning false leaves Glide's normal error handling in place;
                                // the listener only hides the spinner.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                photoViewHolder.progressBar.setVisibility(View.GONE);
                                // Returning false lets Glide still put the image into the view.
                                return false;
                            }
                        })
                        .into(photoViewHolder.image_view_bitmap);

                // The lock badge appears on positions 3, 6, 9 and so on, and only while
                // SandBoxDemoApplication.isSubOk() is false. Position 0 is excluded even though 0
                // % 3 is 0.
                if (position != 0 && position % 3 == 0 && !SandBoxDemoApplication.isSubOk()) {
                    photoViewHolder.image_vip.setVisibility(View.VISIBLE);

                } else {
                    photoViewHolder.image_vip.setVisibility(View.GONE);
                }
            }
        }

        // A new listener is set on every bind, so it captures this bind's position and lastName.
        photoViewHolder.image_view_bitmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 2) {
                    String app = appIndex != -1 ? "https://play.google.com/store/apps/details?id=" + SandBoxDemoApplication.listApp.get(appIndex).getPackage1() : "https://play.google.com/store/apps/details?id=com.colorbynumber.unicorn.pixel.art.panda.draw.paintbynumber";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app));
                    context.startActivity(intent);

                } else {
                    // Both values are read at tap time, so a purchase made since the bind is
                    // already taken into account.
                    int numUnlock = SandboxSPF.getInstance().getNumUnlock();
                    boolean isUnlockAll = SandboxSPF.getInstance().isUnlockAll();

                    // The badge's visibility, set during bind, decides whether this tap counts as
                    // opening a locked picture.
                    if (photoViewHolder.image_vip.getVisibility() == View.VISIBLE) {
                        // With no unlocks left and no unlock-all, the tap opens the shop.
                        // Otherwise one unlock is spent; for example, 3 unlocks become 2.
                        if (numUnlock <= 0 && !isUnlockAll) {
                            Intent intent = new Intent(context, ShopingActivity.class);
                            context.startActivity(intent);
                        } else {
                            downLoadBitmap(data.get(position).getFilename());
                            // The count is lowered as soon as the download is started.
                            SandboxSPF.getInstance().setNumUnlock(numUnlock - 1);
                        }
                    } else {
                        // True only if bind found a local file for this position.
                        if (checkDownload[position]) {
                            Intent intent = new Intent(context, EditActivity.class);
                            // The same file name goes into both "file_name" and "FILE", together
                            // with the "online" flag and the list's tag.
                            intent.putExtra("file_name", lastName);
                            intent.putExtra("online", true);
                            intent.putExtra("FILE", lastName);
                            intent.putExtra("TAG", tag);
                            context.startActivity(intent);
                        } else {
                            downLoadBitmap(data.get(position).getFilename());
                        }
                    }

                }
            }
        });
    }

    /**
     * Downloads one picture, saves it in the app's private files directory under its last path
     * segment, then opens the editor on it. Failure leaves only the dialog being hidden.
     */
    private void downLoadBitmap(final String link_image) {
        showProgressDialog();
        DownLoadUtils.downloadPageDetail(link_image, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideProgressDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is hidden before the body is read, so the copy runs after the spinner
                // is gone.
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    final int BUFFER_SIZE = 1024;
                    byte[] buffer = new byte[BUFFER_SIZE];
                    // The response body is streamed in 1024-byte chunks rather than read into
                    // memory at once.
                    BufferedInputStream in = new BufferedInputStream(response.body().byteStream());
                    // Written under a ".part" name that becomes the picture's once complete, so a
                    // cut-off download leaves no picture behind.
                    String part = Uri.parse(link_image).getLastPathSegment() + ".part";
                    BufferedOutputStream out = new BufferedOutputStream(context.openFileOutput(part, Context.MODE_PRIVATE));
                    int n = 0;
                    try {
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            out.flush();
                        }
                    } finally {
                        // The finally block closes both streams even if a read or write throws,
                        // and the exception still reaches the caller.
                        out.close();
                        in.close();
                    }
                    // The final name matches the plain-file lookup in bindPhoto.
                    context.getFileStreamPath(part).renameTo(context.getFileStreamPath(Uri.parse(link_image).getLastPathSegment()));
                    // The editor gets the same extras as a tap on a picture that is already
                    // downloaded.
                    Intent intent = new Intent(context, EditActivity.class);
                    intent.putExtra("file_name", Uri.parse(link_image).getLastPathSegment());
                    intent.putExtra("online", true);
                    intent.putExtra("FILE", Uri.parse(link_image).getLastPathSegment());
                    intent.putExtra("TAG", tag);
                    context.startActivity(intent);
                } else {
                    // An unsuccessful HTTP status leaves no file and only hides the dialog.
                    hideProgressDialog();
                }

            }
        });
    }

    /**
     * Holds the one progress dialog shared by show, hide and the timeout, and is null when none is
     * showing.
     */
    ProgressDialog mProgressDialog;

    /**
     * Shows the loading dialog, or keeps the one already open, and schedules it to close on its
     * own after 3 seconds.
     */
    private void showProgressDialog() {
        // A second call while a dialog is up reuses it and only adds another timeout.
        if (mProgressDialog == null) {
            // The dialog has an indeterminate spinner and cannot be cancelled by the user.
            mProgressDialog = ProgressDialog.show(context, null,
                    context.getResources().getString(R.string.dialog_loading).toUpperCase(), true, false);
        }
        final ProgressDialog shown = mProgressDialog;
        Runnable r = new Runnable() {
            public void run() {
                // A dialog shown after this one was hidden keeps its own timer.
                if (mProgressDialog != null && mProgressDialog == shown) {
                    try {
                        mProgressDialog.cancel();
                        mProgressDialog = null;
                    } catch (final Exception e) {
                    }
                }
            }
        };
        // The Handler is tied to the calling thread's looper, so the timeout runs on that thread
        // 3000 ms later.
        new Handler().postDelayed(r, 3000);
    }

    /**
     * Dismisses and forgets the current dialog, and does nothing when none is showing.
     */
    private void hideProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Holds the picture, the lock badge and the spinner found in item_offline.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image_view_bitmap;
        ImageView image_vip;
        ProgressBar progressBar;

        public PhotoViewHolder(View v) {
            super(v);
            image_view_bitmap = v.findViewById(R.id.image_view_bitmap);
            image_vip = v.findViewById(R.id.image_vip);
            progressBar = v.findViewById(R.id.progress);
        }
    }

}

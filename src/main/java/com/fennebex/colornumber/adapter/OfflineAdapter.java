/*
 * Fills a two-column grid with square cells for the works bundled in the app's assets, backed by
 * the given list of UserOfflineWork. When a saved colored version exists in internal storage, that
 * is shown. Otherwise the asset picture is shown in grayscale, and every third position may get a
 * lock badge. A tap opens the editor or the shop. The tap handler reads the badge's visibility as
 * the lock state, so binding must run before any click on that holder.
 */
package com.fennebex.colornumber.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.SandBoxDemoApplication;
import com.fennebex.colornumber.activity.EditActivity;
import com.fennebex.colornumber.activity.ShopingActivity;
import com.fennebex.colornumber.bean.UserOfflineWork;
import com.fennebex.colornumber.glideConfig.GlideGrayTransform;
import com.fennebex.colornumber.tools.FileUtils;
import com.fennebex.colornumber.tools.SandboxSPF;
import com.fennebex.colornumber.tools.Utils;

import java.util.List;

public class OfflineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Side length in pixels of every square cell: half the screen width minus a zero margin, so
     * two cells fill a row; a 1080-pixel-wide screen gives 540.
     */
    private final int cellSize;
    Context context;
    List<UserOfflineWork> mUserOfflineWorkArrayList;


    public OfflineAdapter(Context context, List<UserOfflineWork> mUserOfflineWorkArrayList ) {
        this.context = context;
        this.mUserOfflineWorkArrayList = mUserOfflineWorkArrayList;
        int gridMargin = 0;

        cellSize = Utils.getScreenWidth(context) / 2 - gridMargin;
    }

    @Override
    public int getItemCount() {
        return mUserOfflineWorkArrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_offline, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Forces the inflated item to a cellSize square, overriding the sizes from the layout
        // file.
        params.height = params.width = cellSize;
        // The cast holds only when the RecyclerView uses a StaggeredGridLayoutManager;
        // setFullSpan(false) keeps each cell within a single column.
        final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.setFullSpan(false);
        view.setLayoutParams(layoutParams);
        return new OfflineAdapter.PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto(holder, position);
    }

    private void bindPhoto(RecyclerView.ViewHolder holder1, final int position) {
        final PhotoViewHolder holder = ((PhotoViewHolder)holder1);
        // A file in internal storage named after the work plus "finish" marks a saved colored
        // version; that branch shows it in color and always hides the badge.
        if(FileUtils.isFileExist(context, mUserOfflineWorkArrayList.get(position).getFilename()+ "finish")){
            // With memory and disk caching off, every bind rereads the file, so a newly saved
            // version shows up instead of a cached one.
            Glide.with(context).load(context.getFilesDir().getAbsolutePath() + "/" +
                    mUserOfflineWorkArrayList.get(position).getFilename() + "finish").
                    skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).
                    into(holder.image_view_bitmap);
            holder.image_vip.setVisibility(View.GONE);
        }else {
            // Works without a saved version load from the assets' offlinework folder, grayed by
            // GlideGrayTransform.
            Glide.with(context).load("file:///android_asset/offlinework/" + mUserOfflineWorkArrayList.get(position).getFilename()).
                    skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new GlideGrayTransform(context,"")).
                    into(holder.image_view_bitmap);
            // Positions 3, 6, 9 and so on are locked unless a subscription is active; position 0
            // is excluded, and positions like 1, 2, 4 and 5 are never locked.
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
        // The click decides by the badge's current visibility, so it follows whichever branch
        // above last bound this holder.
        holder.image_view_bitmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int numUnlock = SandboxSPF.getInstance().getNumUnlock();
                if(holder.image_vip.getVisibility() == View.VISIBLE){
                    boolean isUnlockAll = SandboxSPF.getInstance().isUnlockAll();
                    // With no unlocks left and no unlock-all flag the shop opens; otherwise the
                    // editor opens and one unlock is spent, e.g. a stored count of 2 becomes 1.
                    if(numUnlock <= 0 && !isUnlockAll){
                        Intent intent = new Intent(context, ShopingActivity.class);
                        context.startActivity(intent);
                    }else {
                        Intent intent1 = new Intent(context, EditActivity.class);
                        intent1.putExtra("file_name",mUserOfflineWorkArrayList.get(position).getFilename());
                        context.startActivity(intent1);
                        SandboxSPF.getInstance().setNumUnlock(--numUnlock);
                    }
                }else {
                    // Open works go straight to the editor with online set to false, spending no
                    // unlock.
                    Intent intent1 = new Intent(context, EditActivity.class);
                    intent1.putExtra("file_name",mUserOfflineWorkArrayList.get(position).getFilename());
                    intent1.putExtra("online",false);
                    context.startActivity(intent1);
                }
            }
        });
    }


    /**
     * Caches the picture view and the lock badge overlay, found once per inflated item.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image_view_bitmap;
        ImageView image_vip;

        public PhotoViewHolder(View itemView) {
                super(itemView);
                this.image_view_bitmap = itemView.findViewById(R.id.image_view_bitmap);
                this.image_vip = itemView.findViewById(R.id.image_vip);
        }
    }

}

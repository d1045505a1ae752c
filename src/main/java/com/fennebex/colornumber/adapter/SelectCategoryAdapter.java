/*
 * Shows a fixed grid of six offline categories, each with a circular asset image and a "VIP"
 * label. Tapping a tile opens OfflineActivity with that tile's position. Each tile's image is
 * chosen from bundled assets by position.
 */
package com.fennebex.colornumber.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.activity.OfflineActivity;
import com.fennebex.colornumber.glideConfig.MyTransform;
import com.fennebex.colornumber.tools.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Like the other grid adapters here, it needs a StaggeredGridLayoutManager for the layout-params
 * cast in onCreateViewHolder.
 */
public class SelectCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private final int cellSize;

    public SelectCategoryAdapter(Context context) {
        this.context = context;
        // Each tile is a square half the screen width.
        cellSize = Utils.getScreenWidth(context) / 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_item_grid, parent, false);
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();
        lp.width = lp.height = cellSize;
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
        // The listener captures the position of this bind, and OfflineActivity receives it as the
        // "position" extra.
        photoViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OfflineActivity.class);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        // Builds the label by string concatenation rather than arithmetic: position 0 gives "VIP
        // 01" and position 4 gives "VIP 41".
        photoViewHolder.category.setText("VIP " + position + "1");
        // This default only matters for positions above 5, which getItemCount never produces, so
        // every tile is set by a case below.
        String url = "file:///android_asset/offlinework/00880-or8.png";

        switch (position) {
            case 0:
                url = "file:///android_asset/offlinework/01445-or8.png";
                break;
            case 1:
                url = "file:///android_asset/offlinework/00154-or8.png";
                break;
            case 2:
                url = "file:///android_asset/offlinework/00163-or8.png";
                break;
            case 3:
                url = "file:///android_asset/offlinework/00880-or8.png";
                break;
            case 4:
                url = "file:///android_asset/offlinework/00676-or8.png";
                break;
            case 5:
                url = "file:///android_asset/offlinework/00167-or8.png";
                break;
        }

        // The asset is loaded without caching and shaped by MyTransform before it lands in the
        // circular view.
        Glide.with(context)
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new MyTransform(context, ""))
                .into(photoViewHolder.image_view);

    }

    @Override
    public int getItemCount() {
        // The count is fixed at six to match the six asset cases in bindPhoto.
        return 6;
    }

    /**
     * Holds the circular image, the label and the clickable root of layout_item_grid.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        CircleImageView image_view;
        TextView category;
        RelativeLayout rootView;

        public PhotoViewHolder(View v) {
            super(v);
            image_view = v.findViewById(R.id.image_view);
            category = v.findViewById(R.id.category);
            rootView = v.findViewById(R.id.root_view);

        }
    }
}

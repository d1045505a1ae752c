/*
 * Shows the online categories from a supplied list as square tiles, each with a remote image and
 * an upper-cased name. Tapping a tile opens OnlineActivity with the category's id and name. On
 * most taps it also calls SandBoxDemoApplication.showAds().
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
import com.fennebex.colornumber.SandBoxDemoApplication;
import com.fennebex.colornumber.activity.OnlineActivity;
import com.fennebex.colornumber.glideConfig.MyTransform;
import com.fennebex.colornumber.model.Categoty;
import com.fennebex.colornumber.tools.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Needs a StaggeredGridLayoutManager, because onCreateViewHolder casts the item's layout params to
 * that manager's type.
 */
public class SelectCategoryOnlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private final int cellSize;
    List<Categoty> data;

    public SelectCategoryOnlineAdapter(Context context, List<Categoty> data) {
        this.context = context;
        // Tiles are square, half the screen width on each side.
        cellSize = Utils.getScreenWidth(context) / 2;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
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
        photoViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OnlineActivity.class);
                // The "position" extra carries the category id, not the adapter position, and the
                // name goes into "tag".
                intent.putExtra("position", data.get(position).getId());
                intent.putExtra("tag", data.get(position).getName());
                context.startActivity(intent);
                // Taps at positions 1, 2, 4, 5, 7 and so on call showAds, while positions 0, 3 and
                // 6 do not.
                if (position % 3 != 0) {
                    SandBoxDemoApplication.showAds();
                }
            }
        });
        photoViewHolder.category.setText(data.get(position).getName().toUpperCase());
        // The remote image is fetched without memory or disk caching, so it is loaded again each
        // time the tile is bound.
        String url = data.get(position).getLink_image();
        Glide.with(context)
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new MyTransform(context, ""))
                .into(photoViewHolder.image_view);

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

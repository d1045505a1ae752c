/*
 * Feeds a staggered grid with one cell per Image. Each cell is sized once when created and loads
 * its picture link through MyTransform on every bind. A tap opens ImageUserShow with the picture's
 * fields and the tap point. data is held by reference and read on bind, count and click, so
 * changes need a notify call.
 */
package com.fennebex.colornumber.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.activity.ImageUserShow;
import com.fennebex.colornumber.glideConfig.MyTransform;
import com.fennebex.colornumber.model.Image;
import com.fennebex.colornumber.tools.Utils;

import java.util.List;

/**
 * Grid of pictures in square cells a third of the screen wide. Cells fade in as they first appear
 * until the animations are locked. A tap opens the picture in ImageUserShow.
 */
public class UserProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<Image> data;
    /**
     * Computed once, with integer division dropping any remainder: a 1080-pixel-wide screen gives
     * 360-pixel cells, and so does a 1081-pixel one.
     */
    private final int cellSize;
    private boolean lockedAnimations = false;
    /**
     * Starts at -1 so that the first cell, position 0, fades in.
     */
    private int lastAnimatedItem = -1;

    public UserProfileAdapter(Context context, List<Image> data  ) {
        this.context = context;
        this.data = data;
        cellSize = Utils.getScreenWidth(context) / 3;
    }

    public void setLockedAnimations(boolean locked) {
        this.lockedAnimations = locked;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_user_photo, parent, false);
        // The cast needs a StaggeredGridLayoutManager on the RecyclerView; with another layout
        // manager the params are of another type and the cast throws ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();
        lp.width = lp.height = cellSize;
        // Keeps each cell inside a single column instead of spanning the whole row.
        lp.setFullSpan(false);
        v.setLayoutParams(lp);
        final PhotoViewHolder holder = new PhotoViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reported point is the cell's top edge at its horizontal centre, in screen
                // coordinates: a cell 360 wide at (360, 800) on screen gives (540, 800).
                int[] startingLocation = new int[2];
                view.getLocationOnScreen(startingLocation);
                startingLocation[0] += view.getWidth() / 2;
                // The position is read at tap time rather than at creation, because the holder is
                // rebound to other rows as it is recycled.
                Image image = data.get(holder.getAdapterPosition());
                ImageUserShow.startUserProfileFromLocation(startingLocation, context, image.getLink_image(), image.getUsername(),
                        image.getLike(), image.getUser_id(), image.getId(), image.getLink_profile(), image.getTag());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView ivPhoto = ((PhotoViewHolder) holder).ivPhoto;
        Glide.with(context)
                .load(data.get(position).getLink_image())
                .bitmapTransform(new MyTransform(context, ""))
                .into(ivPhoto);
        // Only positions above lastAnimatedItem fade in, from alpha 0 to 1 over 300 ms; rows
        // already shown appear at once when they are bound again.
        if (!lockedAnimations && position > lastAnimatedItem) {
            lastAnimatedItem = position;
            ivPhoto.setAlpha(0f);
            ivPhoto.animate().alpha(1f).setDuration(300);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;

        public PhotoViewHolder(View v) {
            super(v);
            ivPhoto = v.findViewById(R.id.ivPhoto);
        }
    }
}

/*
 * Shows comments in a RecyclerView, one inflated item_comment row per entry of data, with the
 * row's three texts filled on every bind. lastAnimatedPosition remembers the furthest row already
 * animated, so scrolling back does not replay the slide. setAnimationsLocked stops the slide for
 * all later binds.
 */
package com.fennebex.colornumber.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.model.Comment;

import java.util.List;

/**
 * Comment rows: author, text and date. Rows slide in as they first appear until the animations
 * are locked.
 */
public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Held by reference and read on every bind and count, so changes to the list must be followed
     * by a notify call on this adapter.
     */
    List<Comment> data;
    private boolean animationsLocked;
    /**
     * Starts at -1 so that position 0 counts as new and slides in on its first bind.
     */
    private int lastAnimatedPosition = -1;

    public CommentsAdapter(Context context, List<Comment> data, boolean animationsLocked) {
        this.context = context;
        this.data = data;
        this.animationsLocked = animationsLocked;
    }

    public void setAnimationsLocked(boolean locked) {
        this.animationsLocked = locked;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds CommentViewHolder.
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        Comment comment = data.get(position);
        commentHolder.username.setText(comment.getUsername());
        commentHolder.comment.setText(comment.getComment());
        commentHolder.date.setText(comment.getCreated_at());
        // Works as a high-water mark: with rows 0 to 5 already animated, binding 3 again skips the
        // slide, while binding 6 slides it and raises the mark to 6.
        if (!animationsLocked && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            // The row starts 100 pixels below its laid-out place and glides back up over 300 ms.
            holder.itemView.setTranslationY(100);
            holder.itemView.animate().translationY(0).setDuration(300);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView username;
        TextView comment;
        TextView date;

        public CommentViewHolder(View v) {
            super(v);
            username = v.findViewById(R.id.tvUsername);
            comment = v.findViewById(R.id.tvComment);
            date = v.findViewById(R.id.tvDate);
        }
    }
}

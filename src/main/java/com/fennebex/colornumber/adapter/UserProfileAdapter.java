package com.fennebex.colornumber.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fennebex.colornumber.model.Image;

import java.util.List;

public class UserProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public UserProfileAdapter(Context context, List<Image> data  ) {
    }

    public void setLockedAnimations(boolean locked) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}

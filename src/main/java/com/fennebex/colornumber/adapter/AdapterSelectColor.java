/*
 * Lists selectable colours given as hex strings. Each row parses its string, draws it as a swatch
 * and, when tapped, reports the parsed colour int through IConvertColorOnClick.
 */
package com.fennebex.colornumber.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.appInterface.IConvertColorOnClick;
import com.fennebex.colornumber.view.CustomImageView;

import java.util.ArrayList;

public class AdapterSelectColor extends RecyclerView.Adapter<AdapterSelectColor.SelectColorHolder> {

    ArrayList<String> colorList;
    IConvertColorOnClick iConvertColorOnClick;

    public AdapterSelectColor(ArrayList<String> colorList) {
        this.colorList = colorList;
    }

    @Override
    public SelectColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_select_color, parent, false);
        return new SelectColorHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectColorHolder holder, final int position) {
        // The stored strings have no leading '#'. For example, "FF0000" becomes "#FF0000", which
        // parses to 0xFFFF0000. Color.parseColor throws IllegalArgumentException on a malformed
        // string, so one bad entry fails its row's bind.
        final int color = Color.parseColor("#" + colorList.get(position));
        holder.colorDisplayImageView.setColor(color);
        // Both drawing flags are set on every bind, so a reused view never keeps another mode.
        holder.colorDisplayImageView.setDrawColor(false);
        holder.colorDisplayImageView.setDrawSelectColor(true);
        holder.colorDisplayImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a listener is set. The colour passed on is the value
                // parsed at bind time.
                if (iConvertColorOnClick != null) {
                    iConvertColorOnClick.onConvertColorClick(color);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    class SelectColorHolder extends RecyclerView.ViewHolder {

        CustomImageView colorDisplayImageView;

        public SelectColorHolder(View itemView) {
            super(itemView);
            colorDisplayImageView = itemView.findViewById(R.id.color_display);
        }
    }

    public void setiConvertColorOnClick(IConvertColorOnClick iConvertColorOnClick) {
        this.iConvertColorOnClick = iConvertColorOnClick;
    }
}

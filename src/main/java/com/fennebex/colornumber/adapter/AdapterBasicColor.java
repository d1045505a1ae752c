/*
 * Shows the colour palette as a grid of numbered swatches, one per integer colour, and marks which
 * swatch is selected, which was long-pressed and which are finished. Taps, long presses and taps
 * on the convert icon are passed on to listener interfaces that the owner sets. The owner changes
 * the selected and long-pressed positions through setters, and changes finished flags by editing
 * the list from getIsFinishBooleanList. None of these setters refresh the list, so changes show
 * only when rows are bound again. A finished swatch plays the optional finish animation once, then
 * again only after it has been bound as unfinished.
 */
package com.fennebex.colornumber.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.appInterface.IColorConvertImageOnClick;
import com.fennebex.colornumber.appInterface.IColorLongClick;
import com.fennebex.colornumber.appInterface.IColorOnClick;
import com.fennebex.colornumber.view.CustomImageView;

import java.util.ArrayList;

public class AdapterBasicColor extends RecyclerView.Adapter<AdapterBasicColor.ColorHolder> {

    private ArrayList<Integer> colorList;
    /**
     * Starts at 0, so the first swatch is drawn as selected until setClickPosition moves it.
     */
    private int clickPosition = 0;
    private Animation colorFinnishAnimation;
    /**
     * -1 matches no position, so no row shows the convert icon until a long-pressed position is
     * set.
     */
    private int longClickPosition = -1;
    /**
     * Holds one flag per colour, all false at first. It is sized to colorList when the adapter is
     * built, so it must keep the same length as colorList for get(position) in binding to work.
     */
    private ArrayList<Boolean> isFinishBooleanList;
    /**
     * Records which finished swatches have already played the finish animation, so a finished row
     * that is bound again does not replay it.
     */
    private ArrayList<Boolean> isFinishAnimationList;
    private IColorLongClick iColorLongClick;
    private IColorConvertImageOnClick iColorConvertImageOnClick;
    private IColorOnClick iColorOnClick;

    public AdapterBasicColor(ArrayList<Integer> colorList) {
        this.colorList = colorList;
        isFinishBooleanList = new ArrayList<>();
        isFinishAnimationList = new ArrayList<>();
        for (int i = 0; i < colorList.size(); i++) {
            isFinishBooleanList.add(false);
            isFinishAnimationList.add(false);
        }
    }

    public void setiColorConvertImageOnClick(IColorConvertImageOnClick iColorConvertImageOnClick) {
        this.iColorConvertImageOnClick = iColorConvertImageOnClick;
    }

    public void setClickPosition(int clickPosititon) {
        this.clickPosition = clickPosititon;
    }

    public void setiColorOnClick(IColorOnClick iColorOnClick) {
        this.iColorOnClick = iColorOnClick;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color, parent, false);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(final ColorHolder holder, final int position) {
        if (position < colorList.size()) {
            holder.customImageView.setColor(colorList.get(position));
            // The number drawn is one-based, so the swatch at position 0 shows 1.
            holder.customImageView.setCount(position + 1);
            holder.customImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iColorOnClick != null) {
                        // The first argument is always 0. The count is read back from the view, so
                        // it equals position + 1.
                        iColorOnClick.onColorClick(0, position, colorList.get(position), holder.customImageView.getCount());
                    }
                }
            });
            holder.customImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (iColorLongClick != null) {
                        iColorLongClick.onColorLongClick(position);
                    }
                    // Returning true consumes the long press, so the normal click listener does
                    // not also fire for the same touch.
                    return true;
                }
            });
            // Both branches are needed because holders are reused, and a reused row would
            // otherwise keep another row's icon visibility.
            if (position == longClickPosition) {
                holder.convertColorImageView.setVisibility(View.VISIBLE);
            } else {
                holder.convertColorImageView.setVisibility(View.GONE);
            }
            // A finished swatch is never drawn as selected, even when it sits at clickPosition.
            if (position == clickPosition && isFinishBooleanList.get(position) == false) {
                holder.customImageView.setClick(true);
            } else {
                holder.customImageView.setClick(false);
            }
            if (isFinishBooleanList.get(position)) {
                holder.newColorFinishImageView.setVisibility(View.VISIBLE);
                holder.customImageView.setFinish(true);
                // The flag is set before the animation starts, so a later bind of the same
                // finished row skips it. If no animation has been set, the row simply shows as
                // finished.
                if (colorFinnishAnimation != null && !isFinishAnimationList.get(position)) {
                    isFinishAnimationList.set(position, true);
                    holder.color_rl.startAnimation(colorFinnishAnimation);
                }
            } else {
                // Clearing the flag here lets the animation play again if this colour is marked
                // finished later.
                isFinishAnimationList.set(position, false);
                holder.newColorFinishImageView.setVisibility(View.GONE);
                holder.customImageView.setFinish(false);
            }
            // The listener carries no position; every row's convert icon sends the same callback.
            holder.convertColorImageView.setOnClickListener(new ConvertImageClickListener());
        } else {
            // Positions past the colour list get a gray swatch with the finish icon hidden.
            holder.customImageView.setColor(Color.GRAY);
            holder.colorFinishImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the live list, not a copy, so callers' changes show on the next bind.
     */
    public ArrayList<Boolean> getIsFinishBooleanList() {
        return isFinishBooleanList;
    }

    public void setLongClickPosition(int position) {
        this.longClickPosition = position;
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public void setiColorLongClick(IColorLongClick iColorLongClick) {
        this.iColorLongClick = iColorLongClick;
    }

    public int getLongClickPosition() {
        return longClickPosition;
    }

    /**
     * Looks up the row's child views once, so binding does not search the layout again.
     */
    class ColorHolder extends RecyclerView.ViewHolder {
        CustomImageView customImageView;
        ImageView colorFinishImageView;
        ImageView convertColorImageView;
        RelativeLayout color_rl;
        ImageView newColorFinishImageView;

        public ColorHolder(View itemView) {
            super(itemView);
            customImageView = itemView.findViewById(R.id.color_iv);
            colorFinishImageView = itemView.findViewById(R.id.color_finish_iv);
            convertColorImageView = itemView.findViewById(R.id.convert_color_iv);
            color_rl = itemView.findViewById(R.id.color_rl);
            newColorFinishImageView = itemView.findViewById(R.id.new_color_finish_iv);
        }
    }

    class ConvertImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (iColorConvertImageOnClick != null) {
                iColorConvertImageOnClick.onConvertImageClick();
            }
        }
    }

    /**
     * The same Animation instance is started on each row that finishes. It must be set before
     * binding for any row to animate.
     */
    public void setColorFinnishAnimation(Animation colorFinnishAnimation) {
        this.colorFinnishAnimation = colorFinnishAnimation;
    }
}

package com.fennebex.colornumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
    private int count;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setClick(boolean click) {
    }

    public void setFinish(boolean finish) {
    }

    public void setDrawColor(boolean drawColor) {
    }

    public void setDrawSelectColor(boolean drawSelectColor) {
    }
}

/*
 * Every setter stores its flag or value and invalidates, and onDraw paints from these fields in
 * layers. It draws the optional circle first, then, unless drawColor is off, the filled square,
 * the frame when click is set and the number unless finish is set. The circle and the square use
 * the same colour, so when both flags are on the square covers the circle.
 */
package com.fennebex.colornumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A colour swatch: a square of its colour with its number (drawColor), framed when selected and
 * without the number when finished; or, in the select-colour style, a circle of its colour.
 */
public class CustomImageView extends ImageView {
    private int count;
    /**
     * Stays gray until setColor is called.
     */
    private int color = Color.GRAY;
    private boolean click;
    private boolean finish;
    /**
     * On by default, so a new swatch draws its square and number.
     */
    private boolean drawColor = true;
    private boolean drawSelectColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setClick(boolean click) {
        this.click = click;
        invalidate();
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
        invalidate();
    }

    public void setDrawColor(boolean drawColor) {
        this.drawColor = drawColor;
        invalidate();
    }

    public void setDrawSelectColor(boolean drawSelectColor) {
        this.drawSelectColor = drawSelectColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        // The side of the largest square that fits inside the padding; the circle, the frame and
        // the text all scale from it.
        float size = Math.min(right - left, bottom - top);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        if (drawSelectColor) {
            canvas.drawCircle((left + right) / 2, (top + bottom) / 2, size / 2, paint);
        }
        if (!drawColor) {
            return;
        }
        canvas.drawRect(left, top, right, bottom, paint);
        // Dark marks on light colours, white ones on dark colours.
        int mark = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000
                ? Color.BLACK : Color.WHITE;
        // The weights sum to 1000, so the threshold is 128 on the 0 to 255 scale. Pure red gives
        // 255*299 = 76245, below 128000, so its marks are white; yellow gives 225930, so its marks
        // are black.
        paint.setColor(mark);
        if (click) {
            paint.setStyle(Paint.Style.STROKE);
            // A stroke of size/10 centred on a rectangle inset by size/20 puts the stroke's outer
            // edge on the square's border: at size 100 the stroke is 10 pixels wide and the inset
            // is 5.
            paint.setStrokeWidth(size / 10);
            canvas.drawRect(left + size / 20, top + size / 20, right - size / 20, bottom - size / 20, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (!finish) {
            paint.setTextSize(size / 2);
            // The baseline sits size/6 below the centre so that the digits, which rise above it,
            // look centred: at size 90 the text is 45 pixels with its baseline 15 below the
            // centre.
            canvas.drawText(String.valueOf(count), (left + right) / 2, (top + bottom) / 2 + size / 6, paint);
        }
    }
}

/*
 * Nothing is drawn and touches are ignored until setCells supplies the grid. Drawing and
 * hit-testing both use cellSize, so a tap maps to the same cell that was drawn under it, and the
 * grid sits in the top left corner with any spare space to the right or below.
 */
package com.fennebex.colornumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * The picture as a grid of cells, one per pixel, from the top left corner: a cell not yet coloured
 * is light gray with its colour's number (1-based), a coloured one shows its palette colour. A tap
 * is reported as the cell's index, row by row.
 */
public class PixelView extends View {
    private int columns;
    private int rows;
    /**
     * One entry per cell, row by row; numbers.length, not columns*rows, decides how many cells are
     * drawn.
     */
    private int[] numbers;
    private boolean[] colored;
    private List<Integer> colorList;
    private OnCellClickListener onCellClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnCellClickListener {
        void onCellClick(int index);
    }

    public PixelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * numbers holds each cell's index into colorList; the arrays and the list are read again on
     * every draw, so the caller changes them and invalidates.
     */
    public void setCells(int columns, int rows, int[] numbers, boolean[] colored, List<Integer> colorList,
                         OnCellClickListener onCellClickListener) {
        this.columns = columns;
        this.rows = rows;
        this.numbers = numbers;
        this.colored = colored;
        this.colorList = colorList;
        this.onCellClickListener = onCellClickListener;
        invalidate();
    }

    /**
     * The largest cell that lets the whole grid fit: a 1000x600 view with 20 columns and 10 rows
     * gives min(50, 60) = 50.
     */
    private float cellSize() {
        return Math.min(getWidth() / (float) columns, getHeight() / (float) rows);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (numbers == null) {
            return;
        }
        float size = cellSize();
        paint.setTextSize(size / 2);
        for (int i = 0; i < numbers.length; i++) {
            // Cell i sits at column i % columns and row i / columns, so with 20 columns cell 45 is
            // at column 5, row 2.
            float x = i % columns * size;
            float y = i / columns * size;
            paint.setColor(colored[i] ? colorList.get(numbers[i]) : Color.LTGRAY);
            // Only 95% of each cell is filled, which leaves a thin gap that shows as grid lines.
            canvas.drawRect(x, y, x + size * 0.95f, y + size * 0.95f, paint);
            if (!colored[i]) {
                paint.setColor(Color.DKGRAY);
                // The text is half the cell high with its baseline at 65% of the cell's height,
                // which puts the number near the middle.
                canvas.drawText(String.valueOf(numbers[i] + 1), x + size / 2, y + size * 0.65f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (numbers == null) {
            // Returning false before setCells leaves the gesture unconsumed, so the parent can
            // handle it.
            return false;
        }
        // Only the finger lift counts as a tap, so a press that slides and ends over another cell
        // reports that other cell.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float size = cellSize();
            int column = (int) (event.getX() / size);
            int row = (int) (event.getY() / size);
            // Taps in the margin right of or below the grid are dropped: with size 50 and 20
            // columns, x = 1020 gives column 20, which is out of range.
            if (column >= 0 && column < columns && row >= 0 && row < rows) {
                onCellClickListener.onCellClick(row * columns + column);
            }
        }
        // Returning true for ACTION_DOWN is what makes the view receive the later ACTION_UP.
        return true;
    }
}

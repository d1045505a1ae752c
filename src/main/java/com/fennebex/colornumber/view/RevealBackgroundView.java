/*
 * startFromLocation switches to STATE_FILL_STARTED and animates currentRadius through
 * setCurrentRadius, each step redrawing a circle at the start point. When the animation ends the
 * state becomes STATE_FINISHED and the whole view is filled. setToFinishedFrame jumps straight to
 * the full fill, and nothing is drawn before either is called.
 */
package com.fennebex.colornumber.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.fennebex.coloringbook.colorbynumber.R;

/**
 * A background that fills in as a circle growing from a start location. Its state goes from
 * STATE_NOT_STARTED through STATE_FILL_STARTED to STATE_FINISHED (2), each reported to the
 * listener.
 */
public class RevealBackgroundView extends View {
    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;
    /**
     * How long the growing circle takes, in milliseconds.
     */
    private static final int FILL_TIME = 400;

    private final Paint fillPaint = new Paint();
    private int state = STATE_NOT_STARTED;
    private int currentRadius;
    private int startLocationX;
    private int startLocationY;
    private OnStateChangeListener onStateChangeListener;

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Grows the circle from the given location (x, y on screen; null starts at 0, 0) until it
     * covers the view.
     */
    public void startFromLocation(int[] tapLocationOnScreen) {
        changeState(STATE_FILL_STARTED);
        if (tapLocationOnScreen != null) {
            startLocationX = tapLocationOnScreen[0];
            startLocationY = tapLocationOnScreen[1];
        }
        // ObjectAnimator finds setCurrentRadius by the property name, so that setter must stay
        // public and keep its name. The end radius getWidth() + getHeight() is longer than the
        // diagonal, so the circle covers the view from any start point inside it: a 1080x1920 view
        // ends at radius 3000, against a diagonal of about 2203. Called before layout, both sizes
        // are 0 and the circle never grows.
        ObjectAnimator revealAnimator = ObjectAnimator.ofInt(this, "currentRadius", 0, getWidth() + getHeight()).setDuration(FILL_TIME);
        // Accelerating, so the circle grows slowly at first and fastest at the end.
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animation is cancelled, so a cancel still ends
                // in the full fill.
                changeState(STATE_FINISHED);
            }
        });
        revealAnimator.start();
    }

    public void setToFinishedFrame() {
        changeState(STATE_FINISHED);
        // The invalidate is needed here because changeState never redraws by itself.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        } else if (state == STATE_FILL_STARTED) {
            canvas.drawCircle(startLocationX, startLocationY, currentRadius, fillPaint);
        }
    }

    private void changeState(int state) {
        // A request for the current state is dropped, so the listener hears each change once;
        // calling setToFinishedFrame after the animation has ended reports nothing.
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(state);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * The animator calls this on every frame with the new radius, and the invalidate redraws the
     * circle at that size.
     */
    public void setCurrentRadius(int radius) {
        this.currentRadius = radius;
        invalidate();
    }

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }
}

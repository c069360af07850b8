/*
 * Each setter stores one value and invalidates, and onDraw derives the whole layout from the
 * view's size. animateTo moves the shown percent from its current value over 800 ms, redrawing on
 * each step.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * A percentage ring with the number in its middle and a description under it; a red dot on the
 * ring marks something new.
 */
public class NumProgressView extends View {
    private static final int TRACK = 0x33FFFFFF;
    private static final int DOT = 0xFFE53935;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private String description = "";
    private int percentColor = Color.WHITE;
    /**
     * Holds a View visibility constant; only VISIBLE shows the dot.
     */
    private int dotVisibility = GONE;
    private int percent;
    private AnimatorListenerAdapter listener;

    public NumProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDescriptionText(int resId) {
        description = getContext().getString(resId);
        invalidate();
    }

    public void setDotVisibility(int visibility) {
        dotVisibility = visibility;
        invalidate();
    }

    public void setPercentTextColor(int color) {
        percentColor = color;
        invalidate();
    }

    public void setAnimatorListener(AnimatorListenerAdapter listener) {
        this.listener = listener;
    }

    /** Counts the shown percentage to pct; the listener then gets onAnimationEnd. */
    public void animateTo(int pct) {
        // Starts from the shown percent, so 40 followed by animateTo(75) counts from 40 to 75.
        ValueAnimator animator = ValueAnimator.ofInt(percent, pct).setDuration(800L);
        animator.addUpdateListener(animation -> {
            percent = (Integer) animation.getAnimatedValue();
            invalidate();
        });
        // The listener in place now is the one used; setting another later affects only later
        // calls.
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A quarter of the height is kept for text. For example, 400 by 480 gives textSize 60 and
        // a ring box of min(400, 360) = 360.
        float textSize = getHeight() / 8F;
        float size = Math.min(getWidth(), getHeight() - textSize * 2F);
        float stroke = size / 12F;
        float left = (getWidth() - size) / 2F;
        // Inset by the stroke width so the thick arc stays inside the box.
        ring.set(left + stroke, stroke, left + size - stroke, size - stroke);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(TRACK);
        canvas.drawArc(ring, 0F, 360F, false, paint);
        paint.setColor(percentColor);
        // 3.6° per percent, clockwise from the top, so 50 gives half a ring.
        canvas.drawArc(ring, -90F, percent * 3.6F, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4F);
        canvas.drawText(percent + "%", ring.centerX(), ring.centerY() + size / 12F, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        canvas.drawText(description, getWidth() / 2F, getHeight() - textSize / 2F, paint);
        if (dotVisibility == VISIBLE) {
            paint.setColor(DOT);
            // The dot sits at the ring box's top-right corner, one stroke down, with a radius of
            // one stroke.
            canvas.drawCircle(ring.right, ring.top + stroke, stroke, paint);
        }
    }
}

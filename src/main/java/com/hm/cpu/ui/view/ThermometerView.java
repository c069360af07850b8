/*
 * Draws a thermometer whose mercury height is the level field: 0 puts the mercury top at the
 * bulb's center and 1 at the top of the view. Every state change goes through moveTo, which
 * cancels the running animator and starts a new one from the current level, so a switch in
 * mid-sway glides rather than jumps. Each animation frame writes level and invalidates, and onDraw
 * reads it back; attaching restarts the sway when animationEnabled is set, and detaching cancels
 * the animator.
 */
package com.hm.cpu.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thermometer: mercury in a tube over a bulb. While animated the mercury sways up and down;
 * cooled shows it low and blue, heated high and red.
 */
public class ThermometerView extends View {
    private static final int GLASS = 0x55FFFFFF;
    private static final int HOT = 0xFFE53935;
    private static final int COOL = 0xFF29B6F6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Remembered so onAttachedToWindow can restart the sway; showCooled and showHeated leave it
     * unchanged.
     */
    private boolean animationEnabled = true;
    private ValueAnimator animator;
    private float level = 0.8F;
    private int color = HOT;

    public ThermometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
        if (enabled) {
            sway();
        } else if (animator != null) {
            animator.cancel();
        }
    }

    public void showCooled() {
        color = COOL;
        moveTo(0.3F, 0);
    }

    public void showHeated() {
        color = HOT;
        moveTo(0.8F, 0);
    }

    /** Ends the sway and settles on the cooled state. */
    public void finishAnimation() {
        showCooled();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animationEnabled) {
            sway();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void sway() {
        // Jumps to the high end first, so every sway runs from 0.8 down to 0.4 and back, 800 ms
        // each way, without end.
        level = 0.8F;
        moveTo(0.4F, ValueAnimator.INFINITE);
    }

    private void moveTo(float to, int repeatCount) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from level rather than a fixed value keeps the mercury continuous when one move
        // interrupts another; with repeatCount 0, as from showCooled and showHeated, it runs once
        // and stops at the target.
        animator = ValueAnimator.ofFloat(level, to);
        animator.setDuration(800L);
        animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            level = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2F;
        // Sizes follow the smaller side: in a 200 by 400 view the bulb radius is 50, its center is
        // at y 350, the tube is 50 wide and the mercury 25 wide.
        float bulb = Math.min(getWidth(), getHeight()) / 4F;
        float bulbY = getHeight() - bulb;
        float tube = bulb / 2F;
        paint.setColor(GLASS);
        canvas.drawRect(cx - tube, 0F, cx + tube, bulbY, paint);
        canvas.drawCircle(cx, bulbY, bulb, paint);

        paint.setColor(color);
        // The mercury top is bulbY times (1 - level): level 0.8 in that view puts it at y 70.
        canvas.drawRect(cx - tube / 2F, bulbY * (1F - level), cx + tube / 2F, bulbY, paint);
        canvas.drawCircle(cx, bulbY, bulb * 0.7F, paint);
    }
}

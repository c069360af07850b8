/*
 * Eight bubbles are driven by one repeating, linear 3-second phase. start() creates the animator,
 * each frame redraws, and onDraw places every bubble from the phase alone. Detaching cancels the
 * animator, which also stops the drawing, because onDraw needs it to be running.
 */
package com.hm.cpu.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Bubbles rising from the bottom and fading as they go, until the view is detached.
 */
public class FrontBubbleView extends View {
    private static final int COUNT = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public FrontBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** The bubbles start rising after delay ms. */
    public void start(long delay) {
        animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(3000L);
        animator.setStartDelay(delay);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before start(), during the start delay or after cancellation.
        if (animator == null || !animator.isRunning()) {
            return;
        }
        float unit = getWidth() / 40F;
        for (int i = 0; i < COUNT; i++) {
            // Each bubble has its own column, size and place in the cycle.
            float t = (phase + i / (float) COUNT) % 1F;
            // Column order i*3 mod 8 spreads neighbours apart: i = 0 to 3 give columns 0, 3, 6 and
            // 1.
            float x = getWidth() * ((i * 3 % COUNT) + 0.5F) / COUNT;
            // At t 0 a bubble is at the bottom with full 0x99 alpha; at t 1 it is at the top and
            // transparent. For example, phase 0.9 and i = 2 give t = 0.15, near the bottom.
            paint.setAlpha((int) (0x99 * (1F - t)));
            // Radii cycle through 1, 2 and 3 units of width/40.
            canvas.drawCircle(x, getHeight() * (1F - t), unit * (1 + i % 3), paint);
        }
    }
}

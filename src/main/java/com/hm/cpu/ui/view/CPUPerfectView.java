/*
 * Draws its whole icon in onDraw from one progress value between 0 and 1. play() drives that value
 * with a one-second animator and redraws on each frame, so the picture depends only on how far the
 * animation has run.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * The "perfect" icon: a green disc grows, then a white check mark is drawn on it.
 */
public class CPUPerfectView extends View {
    private static final int DISC_COLOR = 0xFF43A047;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animation position: 0 before play() and 1 at the end. onDraw reads no other changing state.
     */
    private float progress;

    public CPUPerfectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Plays the icon animation once; the callback gets onAnimationStart, then onAnimationEnd.
     */
    public void play(AnimatorListenerAdapter callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F).setDuration(1000L);
        animator.addUpdateListener(animation -> {
            progress = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(callback);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        // The disc grows over the first half, the check's two strokes over the second.
        float r = Math.min(cx, cy) * 0.9F * Math.min(1F, progress * 2F);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(DISC_COLOR);
        canvas.drawCircle(cx, cy, r, paint);

        // The first stroke runs over progress 0.5 to 0.75 and the second over 0.75 to 1. For
        // example, progress 0.625 gives first = 0.5 and second = 0, clamped from -0.5.
        float first = Math.max(0F, Math.min(1F, progress * 4F - 2F));
        float second = Math.max(0F, Math.min(1F, progress * 4F - 3F));
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width and the check's points scale with r, which is already full size once
        // the strokes begin at progress 0.5.
        paint.setStrokeWidth(r / 6F);
        paint.setColor(Color.WHITE);
        float x0 = cx - r * 0.45F, y0 = cy;
        float x1 = cx - r * 0.1F, y1 = cy + r * 0.35F;
        float x2 = cx + r * 0.45F, y2 = cy - r * 0.3F;
        if (first > 0F) {
            canvas.drawLine(x0, y0, x0 + (x1 - x0) * first, y0 + (y1 - y0) * first, paint);
        }
        if (second > 0F) {
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * second, y1 + (y2 - y1) * second, paint);
        }
    }
}

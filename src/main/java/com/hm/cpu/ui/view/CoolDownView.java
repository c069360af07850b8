/*
 * Keeps one progress value between 0 and 1. Each setVisibility(VISIBLE) posts run(), which
 * animates progress over DURATION, redraws on each frame and reports start and end to the optional
 * CoolDownListener. onDraw derives both the ring's sweep and the snowflake's turn from that single
 * value.
 */
package com.hm.cpu.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The cool-down animation: a snowflake turns while a ring fills. It runs once each time the view
 * is made visible.
 */
public class CoolDownView extends View {
    private static final int COLOR = 0xFF29B6F6;
    private static final long DURATION = 2500L;

    public interface CoolDownListener {
        void onCoolDownStart();

        void onCoolDownFinished();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * May be null; both callbacks are skipped then.
     */
    private CoolDownListener listener;
    private float progress;

    public CoolDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(COLOR);
    }

    public void setCoolDownListener(CoolDownListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Posted, so a listener set right after making the view visible hears the start.
        if (visibility == VISIBLE) {
            post(this::run);
        }
    }

    /**
     * Each call starts a new animator from 0 and keeps no reference to it, so nothing in this
     * class cancels it.
     */
    private void run() {
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            progress = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onCoolDownStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onCoolDownFinished();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        // The radius is 80% of half the smaller side, which leaves room for the stroke, a tenth of
        // the radius.
        float r = Math.min(cx, cy) * 0.8F;
        paint.setStrokeWidth(r / 10F);
        ring.set(cx - r, cy - r, cx + r, cy + r);
        // The arc starts at the top (-90°) and sweeps clockwise; progress 0.25 gives a quarter
        // ring.
        canvas.drawArc(ring, -90F, progress * 360F, false, paint);

        canvas.save();
        canvas.rotate(progress * 360F, cx, cy);
        // Three lines through the centre, 60° apart, give six arms; the canvas rotation above
        // turns them once over a full run.
        for (int i = 0; i < 3; i++) {
            canvas.drawLine(cx, cy - r * 0.6F, cx, cy + r * 0.6F, paint);
            canvas.rotate(60F, cx, cy);
        }
        canvas.restore();
    }
}

/*
 * Each attach starts a 2.5-second animator that drives progress from 0 to 1 and redraws. onDraw
 * turns that value into the sweep angle and the shown percent, and scene picks the colour. The
 * animator's end is passed to whatever callback is set at that moment.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * A radar scan: rings, a sweeping line (two turns) and the percentage scanned. One scan runs once
 * the view is attached; the callback set by its end gets onAnimationEnd.
 */
public class ScanAnimationView extends View {
    // Sweep colour by scene; scene 1 is the memory scan.
    private static final int[] SCENE_COLORS = {0xFF66BB6A, 0xFF29B6F6, 0xFFFFA726};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimatorListenerAdapter callback;
    /**
     * Index into SCENE_COLORS, taken modulo its length in onDraw.
     */
    private int scene;
    private float progress;

    public ScanAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setScene(int scene) {
        this.scene = scene;
        invalidate();
    }

    public void setAnimationCallback(AnimatorListenerAdapter callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is made on every attach, so attaching again scans from 0 again.
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F).setDuration(2500L);
        animator.addUpdateListener(animation -> {
            progress = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator event) {
                // The callback is read at the end rather than at the start, so one set during the
                // scan is still called.
                if (callback != null) {
                    callback.onAnimationEnd(event);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        float r = Math.min(cx, cy) * 0.8F;
        int color = SCENE_COLORS[scene % SCENE_COLORS.length];
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 40F);
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, r * i / 3F, paint);
        }
        // progress 1 gives 4π, two full turns; 0 points straight up.
        double angle = progress * 4 * Math.PI;
        paint.setStrokeWidth(r / 20F);
        // Using sin for x and minus cos for y turns the line clockwise from the top, since screen
        // y grows downward. For example, progress 0.125 gives π/2, which points right.
        canvas.drawLine(cx, cy, cx + (float) (r * Math.sin(angle)), cy - (float) (r * Math.cos(angle)), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r / 4F);
        // The percent is truncated, so 100% appears only on the final frame.
        canvas.drawText((int) (progress * 100) + "%", cx, cy + r / 12F, paint);
    }
}

/*
 * One repeating one-second animator does both jobs. Its start and every repeat call
 * readTemperature, which moves the last reading into fromTemp and stores a new one in toTemp, and
 * each frame interpolates showTemp between them and redraws. stop() cancels it, and start() stops
 * any earlier one first, so only one runs at a time.
 */
package com.hm.cpu.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The temperature gauge of the main screen: a ring filled to the shown temperature (0-100 °C),
 * coloured by band. While started it reads the battery's temperature every second and eases the
 * shown value towards it.
 */
public class TempView extends View {
    private static final int TRACK = 0x33FFFFFF;
    private static final int COOL = 0xFF29B6F6;
    private static final int WARM = 0xFFFFA726;
    private static final int HOT = 0xFFE53935;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private ValueAnimator animator;
    private double fromTemp;
    /**
     * Last and next readings in °C; showTemp lies between them.
     */
    private double toTemp;
    private double showTemp;

    public TempView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                readTemperature();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                readTemperature();
            }
        });
        animator.addUpdateListener(animation -> {
            // For example, fromTemp 35.0, toTemp 37.0 and fraction 0.25 give 35.5.
            showTemp = fromTemp + (toTemp - fromTemp) * animation.getAnimatedFraction();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Nulling lets start() and stop() be called again in any order.
            animator = null;
        }
    }

    /** The shown temperature in °C; 0 until the first reading. */
    public double getShowTemp() {
        return showTemp;
    }

    private void readTemperature() {
        // Passing a null receiver returns the sticky battery broadcast without registering
        // anything.
        Intent battery = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_TEMPERATURE is in tenths of a degree, so 352 becomes 35.2; with no broadcast the
        // reading is 0.
        double reading = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
        // Each cycle eases from the last reading to the new one; the first is shown at once.
        fromTemp = toTemp > 0 ? toTemp : reading;
        toTemp = reading;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is inset by one stroke inside the square of the smaller side.
        float r = Math.min(getWidth(), getHeight()) / 2F;
        float stroke = r / 10F;
        paint.setStrokeWidth(stroke);
        ring.set(getWidth() / 2F - r + stroke, getHeight() / 2F - r + stroke,
                getWidth() / 2F + r - stroke, getHeight() / 2F + r - stroke);
        paint.setColor(TRACK);
        canvas.drawArc(ring, 0F, 360F, false, paint);
        // Below 40 is COOL, 40 up to 50 is WARM, and 50 and above is HOT.
        paint.setColor(showTemp < 40 ? COOL : showTemp < 50 ? WARM : HOT);
        // Capped at 100, where the ring is full; for example, 45 °C sweeps 162°.
        canvas.drawArc(ring, -90F, (float) Math.min(100, showTemp) * 3.6F, false, paint);
    }
}

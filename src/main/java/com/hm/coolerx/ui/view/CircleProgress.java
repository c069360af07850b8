/*
 * Draws a ring centred in the view, a clockwise arc from the top for the progress, and the value
 * with a °C suffix in the middle. Every size derives from the view's smaller side at draw time,
 * and setProgress and setTextColor trigger a redraw.
 */
package com.hm.coolerx.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc for progress (0..100) and the value in its middle; the charging screen shows
 * the battery temperature in °C with it.
 */
public class CircleProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels; the same width also sets the ring's inset in onDraw.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x40FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x4F, 0xC3, 0xF7));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float inset = ringPaint.getStrokeWidth();
        // The oval sits one stroke width inside a size-by-size square and is then shifted to the
        // centre; e.g. a 300x200 view with an 8 px stroke gives size 200 and an oval from (58,8)
        // to (242,192).
        oval.set(inset, inset, size - inset, size - inset);
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(oval, ringPaint);
        // Progress is clamped to 0..100 and multiplied by 3.6 degrees, so 50 draws a half circle
        // from 12 o'clock; the text still prints the unclamped value.
        canvas.drawArc(oval, -90, Math.max(0, Math.min(100, progress)) * 3.6F, false, arcPaint);
        textPaint.setTextSize(size / 4);
        // Subtracting half of descent plus ascent centres the glyphs vertically on the oval's
        // centre.
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "\u00b0C", oval.centerX(), baseline, textPaint);
    }
}

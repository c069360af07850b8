/*
 * Keeps the Button's normal touch handling and adds a ripple that is only painted. Each enabled
 * press starts a 400 ms animator that grows a circle from the touch point while its alpha falls.
 * onDraw draws that circle over the button's own content.
 */
package com.hm.cpu.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * A Button that draws a fading ripple from the touch point when pressed.
 */
public class CommonRippleButton extends Button {
    private static final int RIPPLE_ALPHA = 0x66;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleX;
    private float rippleY;
    private float radius;

    public CommonRippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isEnabled()) {
            rippleX = event.getX();
            rippleY = event.getY();
            // Growing to the diagonal lets the circle cover the whole button from any touch point
            // inside it.
            ValueAnimator animator = ValueAnimator.ofFloat(0F, (float) Math.hypot(getWidth(), getHeight()));
            animator.setDuration(400L);
            animator.addUpdateListener(animation -> {
                radius = (Float) animation.getAnimatedValue();
                // Alpha falls from RIPPLE_ALPHA to 0 by the end, so the last circle, which is
                // still drawn afterwards, is invisible.
                paint.setAlpha((int) (RIPPLE_ALPHA * (1F - animation.getAnimatedFraction())));
                invalidate();
            });
            animator.start();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(rippleX, rippleY, radius, paint);
    }
}

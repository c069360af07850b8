/*
 * Draws the text through a moving horizontal gradient, so a bright band crosses a faded copy of
 * the text color. A repeating two-second animator drives sweep from 0 to 1 and redraws on every
 * frame. onDraw rebuilds the gradient at that position each time, and a sweep of -1 marks the hint
 * as off.
 */
package com.hm.coolerx.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/** The "slide to unlock" hint: a bright band sweeps across the dimmed text while the hint runs. */
public class SlideUnlockHintView extends TextView {

    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;
    /**
     * -1 while no hint runs; otherwise the animator's fraction from 0 to 1.
     */
    private float sweep = -1F;

    public SlideUnlockHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startHint() {
        // Built once and reused, so repeated startHint calls do not stack animators.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0F, 1F);
            animator.setDuration(2000L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweep = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopHint() {
        if (animator != null) {
            animator.cancel();
        }
        sweep = -1F;
        // The shader stays on the paint after drawing, so it must be removed here or the text
        // would keep the gradient from its last frame.
        getPaint().setShader(null);
        invalidate();
    }

    public void release() {
        stopHint();
        if (animator != null) {
            animator.removeAllUpdateListeners();
            // Dropping the animator lets a later startHint build a fresh one.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        if (sweep >= 0 && width > 0) {
            int bright = getCurrentTextColor();
            // The same color with its alpha replaced by 0x66, so the text outside the band is
            // faded.
            int dim = (bright & 0x00FFFFFF) | 0x66000000;
            float band = width / 3F;
            LinearGradient gradient = new LinearGradient(-band, 0, 0, 0,
                    new int[]{dim, bright, dim}, null, Shader.TileMode.CLAMP);
            // The band is defined from -band to 0, just left of the text, and shifting it by sweep
            // times (width + band) carries it across. With a width of 300, band is 100: sweep 0.5
            // shifts it by 200 and lights x from 100 to 200, and sweep 1 places it just past the
            // right edge.
            matrix.setTranslate(sweep * (width + band), 0);
            gradient.setLocalMatrix(matrix);
            getPaint().setShader(gradient);
        }
        super.onDraw(canvas);
    }
}

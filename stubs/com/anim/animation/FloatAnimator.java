// Stand-in for the animation helper's value animator: hands on to android.animation.ValueAnimator.
package com.anim.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

public class FloatAnimator extends AnimationEvent {
    private final ValueAnimator animator;

    private FloatAnimator(ValueAnimator animator) {
        this.animator = animator;
    }

    public static FloatAnimator ofFloat(float... values) {
        return new FloatAnimator(ValueAnimator.ofFloat(values));
    }

    public static FloatAnimator ofInt(int... values) {
        return new FloatAnimator(ValueAnimator.ofInt(values));
    }

    public FloatAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addUpdateListener(final UpdateListener listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate(FloatAnimator.this);
            }
        });
    }

    public void addListener(final AnimationEvent.Listener listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(FloatAnimator.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(FloatAnimator.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(FloatAnimator.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(FloatAnimator.this);
            }
        });
    }

    public void start() {
        animator.start();
    }

    /** A Float for ofFloat, an Integer for ofInt. */
    public Object getAnimatedValue() {
        return animator.getAnimatedValue();
    }

    public interface UpdateListener {
        void onAnimationUpdate(FloatAnimator animation);
    }
}

/*
 * Builds one linear animator whose value is the elapsed time, and staggers a slide-and-fade over
 * every item from that single value. The caller's callback is attached to that one animator, so it
 * hears the start and end of the whole sweep.
 */
package com.hm.cpu.ui.anim;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class RippleAnimations {

    /**
     * Sweeps the children of view (or view itself) out to the right one after another, each
     * starting delay ms after the one before and taking the system's medium animation time. The
     * callback gets the start and the end of the whole sweep.
     */
    public static void animateRipple(Context context, final View view, final int delay,
                                     AnimatorListenerAdapter callback) {
        final View[] items;
        // A view that is not a group is swept as one item; a group with no children gives an empty
        // array, so only the callback's events happen.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            items = new View[group.getChildCount()];
            for (int i = 0; i < items.length; i++) {
                items[i] = group.getChildAt(i);
            }
        } else {
            items = new View[]{view};
        }
        final int itemMs = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // The last item starts at delay*(n-1) and needs itemMs more. For example, 4 children,
        // delay 50 and an itemMs of 400 give 550. The long cast keeps the product from overflowing
        // int.
        long total = itemMs + (long) delay * Math.max(0, items.length - 1);

        // The value runs from 0 to total over total ms, and the interpolator below is linear, so
        // the value equals the elapsed ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0F, total).setDuration(total);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float now = (Float) animation.getAnimatedValue();
            for (int i = 0; i < items.length; i++) {
                // Item i's own progress is 0 until i*delay ms and 1 after i*delay+itemMs. For
                // example, now 275, i 2, delay 50 and itemMs 350 give (275-100)/350 = 0.5.
                float t = Math.max(0F, Math.min(1F, (now - i * delay) / itemMs));
                // Items move by the width of view, so at t = 1 each item sits one width to the
                // right and is fully transparent.
                items[i].setTranslationX(t * view.getWidth());
                items[i].setAlpha(1F - t);
            }
        });
        animator.addListener(callback);
        animator.start();
    }
}

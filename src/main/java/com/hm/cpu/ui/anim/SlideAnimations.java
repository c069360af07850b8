/*
 * Swaps two views horizontally with a pair of view TranslateAnimations. Only the drawing moves:
 * the views' layout positions stay where they were.
 */
package com.hm.cpu.ui.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideAnimations {

    /**
     * Slides out away to the left while in comes from the right, both over ms. The listener
     * follows in's animation (start and end).
     */
    public static void slideOut(View out, View in, int ms, Animation.AnimationListener listener) {
        Animation outAnimation = slide(0F, -1F, ms);
        // Keeps out drawn off-screen after the slide; without it out would snap back, since its
        // visibility is left unchanged.
        outAnimation.setFillAfter(true);
        Animation inAnimation = slide(1F, 0F, ms);
        inAnimation.setAnimationListener(listener);
        // in must be visible before its animation starts, or nothing of it is drawn.
        in.setVisibility(View.VISIBLE);
        out.startAnimation(outAnimation);
        in.startAnimation(inAnimation);
    }

    private static Animation slide(float fromX, float toX, int ms) {
        // X values are fractions of the parent's width, so -1 is one parent width to the left; Y
        // stays at 0.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX, Animation.ABSOLUTE, 0F, Animation.ABSOLUTE, 0F);
        animation.setDuration(ms);
        return animation;
    }
}

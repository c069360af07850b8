/*
 * Empty adapter for view Animations, such as the listener slideOut takes. A subclass that
 * overrides one method leaves the other two as no-ops.
 */
package com.hm.cpu.ui.animation;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener whose methods do nothing; callers override the ones they need.
 */
public class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

// Stand-in for the animation helper's listener adapter: every call does nothing.
package com.anim.animation;

public class AnimationCallback implements AnimationEvent.Listener {
    public AnimationCallback() {
    }

    @Override
    public void onAnimationStart(AnimationEvent animation) {
    }

    @Override
    public void onAnimationEnd(AnimationEvent animation) {
    }

    @Override
    public void onAnimationCancel(AnimationEvent animation) {
    }

    @Override
    public void onAnimationRepeat(AnimationEvent animation) {
    }
}

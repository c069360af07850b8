// Stand-in for the animation helper's event source; FloatAnimator is the one kind.
package com.anim.animation;

public class AnimationEvent {
    public interface Listener {
        void onAnimationStart(AnimationEvent animation);

        void onAnimationEnd(AnimationEvent animation);

        void onAnimationCancel(AnimationEvent animation);

        void onAnimationRepeat(AnimationEvent animation);
    }
}

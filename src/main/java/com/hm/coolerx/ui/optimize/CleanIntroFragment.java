/*
 * Shows an intro screen that animates one view into sight the first time the fragment resumes,
 * then calls onEnterAnimationEnd when that animation ends. Legacy devices get a plain fade-in
 * resource instead of the intro animation. A click on the view looked up by numeric id finishes
 * the activity.
 */
package com.hm.coolerx.ui.optimize;

import android.view.View;
import android.view.animation.Animation;

import com.hm.coolerx.R;
import com.hm.coolerx.ui.activity.FrontCleanActivity;
import com.hm.coolerx.ui.base.BaseFragment;
import com.hm.cpu.ui.animation.AnimationEndListener;

public class CleanIntroFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view) {
        findView(2131296335).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onInitData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // started flips from false to true once, so only the first resume runs the entrance
        // animation and later resumes return here.
        if (!started.compareAndSet(false, true)) {
            return;
        }


        Animation animation = loadAnimation(FrontCleanActivity.legacyDevice ? R.anim.front_bottom_fade_in_60 : R.anim.front_clean_intro_anim);
        // When loadAnimation returns null no listener is attached, so onEnterAnimationEnd is not
        // triggered from this path.
        if (animation != null) {
            animation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    onEnterAnimationEnd();
                }
            });
        }

        View viewToAnimate = findView(R.id.view_to_animate);
        viewToAnimate.setVisibility(View.VISIBLE);
        viewToAnimate.startAnimation(animation);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.front_clean_intro_fragment;
    }
}

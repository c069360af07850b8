/*
 * Loads a Lottie composition from assets at ani/<path>.json, with its images under
 * ani/images/<path>, and plays it once the asynchronous load completes. With looping it repeats
 * forever from the start. Otherwise resumeAnimation continues from the view's current progress. A
 * null composition leaves the view unchanged.
 */
package com.hm.coolerx.ui.effect;

import android.content.Context;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class LottieAnimationLoader {

    public static void playLottieAnimation(Context context, LottieAnimationView animationView, String path, boolean shouldLoop) {
        animationView.setImageAssetsFolder("ani/images/" + path);

        LottieComposition.Factory.fromAssetFileName(context, "ani/" + path + ".json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                if (composition == null) {
                    return;
                }

                animationView.setComposition(composition);
                if (shouldLoop) {
                    animationView.setRepeatCount(LottieDrawable.INFINITE);
                    animationView.playAnimation();
                } else {
                    animationView.resumeAnimation();
                }
            }
        });
    }

}

// Stand-in for the ad SDK's card view: shows nothing.
package com.hm.adsui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AdCardView extends FrameLayout {
    public AdCardView(Context context) {
        super(context);
    }
}

// Stand-in for the ad SDK's native banner view: shows nothing.
package com.hm.ad.view.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView2 extends FrameLayout {
    public AdView2(Context context) {
        super(context);
    }
}

// Stand-in for the ad SDK's screen helper: sets up no ad.
package com.hm.ad.util;

import android.app.Activity;

public class AdHelper {
    public static void setup(Activity activity, boolean show) {
    }
}

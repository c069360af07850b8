// Stand-in for the ad SDK's event launcher: reports nothing.
package com.hm.ad.core;

import android.content.Context;

public class AdLauncher {
    public static void track(Context context, String category, String action, String label) {
    }
}

// Stand-in for the ad SDK's initialiser: there is no SDK to start.
package com.hm.ad.core;

import android.content.Context;

public class AdInitializer {
    public static void init(Context context) {
    }
}

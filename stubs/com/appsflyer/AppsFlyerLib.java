// Stand-in for the AppsFlyer attribution SDK: tracks nothing and never calls back.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib c() {
        return INSTANCE;
    }

    /** Init with the dev key and listener. */
    public void a(String devKey, AppsFlyerConversionListener listener, Context context) {
    }

    /** Start tracking. */
    public void a(Context context) {
    }
}

// Stand-in for the ad SDK's Facebook check: looks the app up in the PackageManager.
package com.hm.ad.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class FacebookChecker {
    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

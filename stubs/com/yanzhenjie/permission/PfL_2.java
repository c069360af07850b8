// Stand-in for the permission library's overlay check (obfuscated name as called).
package com.yanzhenjie.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PfL_2 {
    /** Whether the app may draw over other apps; always granted before M. */
    public static boolean b(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}

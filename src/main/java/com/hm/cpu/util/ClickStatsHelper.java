/*
 * Keeps a dismissal counter in the "click_stats" preferences and answers two yes/no questions, one
 * from that count and one from the package's first install time. recordDismissal is the only
 * writer, and isAdEnabled needs no stored state.
 */
package com.hm.cpu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * What the user did with the app's prompts: the memory notification stops once the CPU-guard
 * notification has been dismissed three times, and ads are requested only from the day after
 * install.
 */
public class ClickStatsHelper {
    private static final int MAX_DISMISSALS = 3;
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("click_stats", Context.MODE_PRIVATE);
    }

    public static void recordDismissal(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt("dismissals", prefs.getInt("dismissals", 0) + 1).apply();
    }

    public static boolean isEnabled(Context context) {
        // True for counts 0, 1 and 2; from the third recordDismissal on it stays false, since
        // nothing here lowers the count.
        return prefs(context).getInt("dismissals", 0) < MAX_DISMISSALS;
    }

    public static boolean isAdEnabled(Context context) {
        try {
            long installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // An install 23 hours ago gives false and 24 hours or more gives true; a failed
            // package lookup also gives false.
            return System.currentTimeMillis() - installed >= DAY_MS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

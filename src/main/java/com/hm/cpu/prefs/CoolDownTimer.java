/*
 * Reads and writes the module's flags, counters and times in one private preferences file, which
 * is fetched again on every call. Getters return fixed defaults until a value is stored. Several
 * values have getters only, so they stay at their defaults unless written under the same key
 * elsewhere. The long time values default to 0, which CoolDownManager treats as never.
 */
package com.hm.cpu.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.hm.base.android.mob.AMApplication;

/**
 * The CPU module's stored settings and times: the guard switch and units, the CPU-guard and
 * front-clean notification gates, and the ad-channel flags.
 */
public class CoolDownTimer {
    private static SharedPreferences prefs() {
        return AMApplication.getAppInstance().getSharedPreferences("cpu_cool_down", Context.MODE_PRIVATE);
    }

    private static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    private static void putLong(String key, long value) {
        // apply writes to disk in the background, but the in-memory preferences are updated first,
        // so a read right after sees the new value.
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean isActive() {
        // False until stored; nothing here writes it.
        return prefs().getBoolean("active", false);
    }

    public static boolean isOrganic() {
        return prefs().getBoolean("organic", false);
    }

    public static boolean isEnabled() {
        // Defaults to true, unlike the other flags, so a fresh install counts as enabled.
        return prefs().getBoolean("enabled", true);
    }

    public static void setEnabled(boolean enabled) {
        prefs().edit().putBoolean("enabled", enabled).apply();
    }

    public static boolean isCelsius() {
        return prefs().getBoolean("celsius", true);
    }

    public static long getLastCoolDownTime() {
        return getLong("last_cool_down_time");
    }

    public static void setLastCoolDownTime(long time) {
        putLong("last_cool_down_time", time);
    }

    /**
     * The app's first run: the package's first install time.
     */
    public static long getFirstTime() {
        Context context = AMApplication.getAppInstance();
        try {
            // The install time in milliseconds since the epoch, the same clock as the stored
            // times.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            return 0L;
        }
    }

    public static long getFirstDelayHours() {
        // Defaults to 2 hours, as does the interval below.
        return prefs().getLong("first_delay_hours", 2L);
    }

    public static long getIntervalHours() {
        return prefs().getLong("interval_hours", 2L);
    }

    public static long getCpuGuardShowTime() {
        return getLong("cpu_guard_show_time");
    }

    public static void setCpuGuardShowTime(long time) {
        putLong("cpu_guard_show_time", time);
    }

    public static int getDailyLimit() {
        // 3 unless stored. The count and start time below are kept as a pair, and nothing here
        // resets the count.
        return prefs().getInt("daily_limit", 3);
    }

    public static int getDailyCount() {
        return prefs().getInt("daily_count", 0);
    }

    public static void setDailyCount(int count) {
        prefs().edit().putInt("daily_count", count).apply();
    }

    public static long getDailyStartTime() {
        return getLong("daily_start_time");
    }

    public static void setDailyStartTime(long time) {
        putLong("daily_start_time", time);
    }

    public static boolean isFrontLpEnabled() {
        return prefs().getBoolean("front_lp_enabled", true);
    }

    public static long getFrontLpShowTime() {
        return getLong("front_lp_show_time");
    }

    public static void setFrontLpShowTime(long time) {
        putLong("front_lp_show_time", time);
    }

    public static long getFrontLpIntervalHours() {
        // 4 hours unless stored.
        return prefs().getLong("front_lp_interval_hours", 4L);
    }

    /**
     * The used-memory percent from which the front-clean notification shows.
     */
    public static int getFrontLpMemoryThreshold() {
        return prefs().getInt("front_lp_memory_threshold", 70);
    }
}

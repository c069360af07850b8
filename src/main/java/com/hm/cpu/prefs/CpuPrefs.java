/*
 * Stores one time and answers whether it lies within the last three minutes.
 */
package com.hm.cpu.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the memory clean result was last shown; the memory scan is skipped for a while after it.
 */
public class CpuPrefs {
    private static final long RECENT_MS = 3 * 60 * 1000L;

    private final SharedPreferences prefs;

    public CpuPrefs(Context context) {
        prefs = context.getSharedPreferences("cpu_prefs", Context.MODE_PRIVATE);
    }

    public void setLastPauseTime(long time) {
        prefs.edit().putLong("last_pause_time", time).apply();
    }

    public boolean isRecentlyPaused() {
        long elapsed = System.currentTimeMillis() - prefs.getLong("last_pause_time", 0L);
        // A missing value reads as 0, far in the past, so the result is false. A stored time in
        // the future, for example after a clock change, gives a negative elapsed time and is also
        // false.
        return elapsed >= 0 && elapsed < RECENT_MS;
    }
}

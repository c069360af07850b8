/*
 * Stores one int in its own private preferences file and reads it back with a default.
 */
package com.hm.coolerx.hl;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the battery capacity that BatteryMonitor learns from levels above 100. */
public class BatteryPrefs {

    private static final String KEY_CAPACITY = "battery_capacity";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("battery_prefs", Context.MODE_PRIVATE);
    }

    public static int getCapacity(Context context) {
        // With no saved value, the capacity is 100.
        return prefs(context).getInt(KEY_CAPACITY, 100);
    }

    public static void saveCapacity(Context context, int capacity) {
        // apply writes to disk in the background, but a following getCapacity already sees the new
        // value.
        prefs(context).edit().putInt(KEY_CAPACITY, capacity).apply();
    }
}

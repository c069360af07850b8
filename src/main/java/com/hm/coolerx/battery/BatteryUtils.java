/*
 * Turns BatteryMonitor's percent into a fraction: a percent of 45 gives 0.45.
 */
package com.hm.coolerx.battery;

import android.content.Context;

public class BatteryUtils {

    /** The battery level by BatteryMonitor's rules, 0..1; 0 while it has no state yet. */
    public static float getBatteryLevel(Context context) {
        BatteryMonitor.BatteryState state = BatteryMonitor.getInstance(context).getState();
        return state == null ? 0F : state.percent / 100F;
    }
}

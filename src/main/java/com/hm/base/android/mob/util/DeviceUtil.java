/*
 * Static readers of build and display facts; getDensity returns the scale factor, which is 1.0 at
 * 160 dpi and 2.0 at 320 dpi.
 */
package com.hm.base.android.mob.util;

import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtil {

    /**
     * The second ABI of the device; null or blank when there is none.
     */
    public static String getCpuAbi2() {
        return Build.CPU_ABI2;
    }

    public static float getDensity(DisplayMetrics dm) {
        return dm.density;
    }
}

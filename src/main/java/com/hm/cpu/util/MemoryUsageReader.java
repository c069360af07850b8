/*
 * Reads ActivityManager.MemoryInfo afresh on every call through read and turns it into whole
 * megabytes or a used fraction; nothing is cached.
 */
package com.hm.cpu.util;

import android.app.ActivityManager;
import android.content.Context;

import com.hm.base.android.mob.AMApplication;

/**
 * The device's memory from ActivityManager.MemoryInfo.
 */
public class MemoryUsageReader {
    private static final long MB = 1024L * 1024L;

    /**
     * {available, total} in MB.
     */
    public static int[] getMemoryInfo() {
        // Uses the application instance rather than a caller's context, so AMApplication must
        // already be running.
        ActivityManager.MemoryInfo info = read(AMApplication.getAppInstance());
        // Division truncates: 1.9 MB available is reported as 1.
        return new int[]{(int) (info.availMem / MB), (int) (info.totalMem / MB)};
    }

    /**
     * The used share of memory, 0..1.
     */
    public static float getMemoryUsage(Context context) {
        ActivityManager.MemoryInfo info = read(context);
        // Guards the division when the system reports no total.
        if (info.totalMem <= 0) {
            return 0;
        }
        // Example: 1200 MB available of 4000 gives 1 - 0.3 = 0.7.
        return 1 - (float) info.availMem / info.totalMem;
    }

    private static ActivityManager.MemoryInfo read(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}

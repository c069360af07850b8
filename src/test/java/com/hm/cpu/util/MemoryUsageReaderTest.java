/*
 * Installs a fixed ActivityManager.MemoryInfo, 1 GB available out of 4 GB total, through the
 * Robolectric shadow. It then checks MemoryUsageReader's two readings of it.
 */
package com.hm.cpu.util;

import android.app.ActivityManager;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemoryUsageReaderTest {

    @Test
    public void usedShareFromAvailableAndTotal() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 1024L * 1024 * 1024;
        info.totalMem = 4L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        // getMemoryInfo takes no context yet must see the shadow's values. It is expected to
        // return available then total, in MB: 1,073,741,824 / 1,048,576 = 1024 and 4096.
        assertArrayEquals(new int[]{1024, 4096}, MemoryUsageReader.getMemoryInfo());
        // The used share is (total − available) / total = (4 − 1) / 4 = 0.75.
        assertEquals(0.75f, MemoryUsageReader.getMemoryUsage(context), 0.0001f);
    }
}

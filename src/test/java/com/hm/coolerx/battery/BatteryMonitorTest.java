/*
 * Feeds ACTION_BATTERY_CHANGED broadcasts to BatteryMonitor and reads the percent it derives. The
 * test covers how a level above the reported scale teaches the monitor a larger capacity, which it
 * stores in BatteryPrefs.
 */
package com.hm.coolerx.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.hm.coolerx.hl.BatteryPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BatteryMonitor monitor;

    // A new process-wide monitor for this test's Application, listening from now on.
    private void startMonitor() {
        // Clearing the static field makes getInstance build a new monitor, as a new process would.
        ReflectionHelpers.setStaticField(BatteryMonitor.class, "instance", null);
        monitor = BatteryMonitor.getInstance(app);
        monitor.addListener(bs -> { });
    }

    private int percent(int level, int scale) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
        // The receiver runs on the main looper, so the looper is idled before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        return monitor.getState().percent;
    }

    @Test
    public void capacityRaisesScaleAndIsLearnedFromRoundLevels() {
        startMonitor();
        // Level 40 at scale 50 reads 40, not 80: the expected value shows the divisor stays at 100
        // when the scale is smaller.
        assertEquals(40, percent(40, 50));
        // A level of 300 exceeds scale 100 and is a multiple of it, so 300 becomes the capacity
        // and the reading is 300 / 300 = 100.
        assertEquals(100, percent(300, 100));
        assertEquals(300, BatteryPrefs.getCapacity(app));
        // 250 is not a multiple of 100: capacity stays 300
        assertEquals(83, percent(250, 100));

        startMonitor();
        // A fresh monitor still divides by the stored 300, so a level of 150 gives 50.
        assertEquals(50, percent(150, 100));
    }
}

/*
 * Posts the app's two notifications through their real code paths and checks when they appear. The
 * CPU guard notification comes from a bus message and is gated by battery temperature, install
 * age, the enabled flag, the last show time and a daily count kept in the "cpu_cool_down"
 * preferences. The front clean notification comes from CpuGuardManager.showFrontIfNeeded and is
 * gated by used memory and the time since it was last shown. Each check first cancels earlier
 * notifications so that only the new post is seen.
 */
package com.hm.coolerx.notify;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.hm.base.android.mob.task.MobTask;
import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.ui.activity.CpuScanResultActivity;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifierTest {
    private static final long HOUR = 3600000L;

    private final CoolerApp app = (CoolerApp) RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final SharedPreferences cpuPrefs = app.getSharedPreferences("cpu_cool_down", Context.MODE_PRIVATE);

    // Sends the CPU guard message with the battery at tenths of a degree and the gates open
    // except for what gate sets; true if the notification was posted
    private boolean guardPosts(int tenths, Consumer<SharedPreferences.Editor> gate) throws Exception {
        // The broadcast is sticky, so the temperature is still there when the app later registers
        // for the battery broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));
        // Three hours of install age clears the first-run delay; a gate run after this call can
        // move it back.
        installedAgo(3 * HOUR);
        // Clearing the preferences opens every stored gate, then gate closes only the one under
        // test before the commit.
        SharedPreferences.Editor editor = cpuPrefs.edit().clear();
        gate.accept(editor);
        editor.commit();
        manager.cancelAll();
        app.sendBusMessage(2131296833);
        // With no app list yet, the post waits for the list refresh
        RefreshCpuAppItemTaskMark refresh = app.getCpuModule().getTaskMarkFactory().getRefreshCpuAppItemTaskMark();
        // Always idles at least once so the bus message is delivered even if no refresh starts,
        // then waits up to about 5 seconds while the refresh runs.
        for (int i = 0; i == 0 || i < 500 && MobTask.isRunning(refresh); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(manager).getNotification("CpuGuardNotification", 1) != null;
    }

    // The first-run delay counts from the app's install
    private void installedAgo(long ms) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .firstInstallTime = System.currentTimeMillis() - ms;
    }

    @Test
    public void cpuGuardPostsOnlyWhenEveryGatePasses() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // An installed package with a running process gives the refresh an app to list.
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(info.packageName, 101, new String[]{info.packageName})));

        // A reading of 360 tenths (36.0 degrees) posts with every gate open, and 359 does not, so
        // 360 is the lowest reading that passes.
        assertTrue(guardPosts(360, e -> { }));
        Notification posted = shadowOf(manager).getNotification("CpuGuardNotification", 1);
        assertEquals(CpuScanResultActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        assertFalse(guardPosts(359, e -> { }));
        // Each of these cases uses 400, above the threshold, so only the gate it sets can block
        // the post.
        assertFalse(guardPosts(400, e -> e.putBoolean("enabled", false)));
        // One hour of install age is still inside the first-run delay.
        assertFalse(guardPosts(400, e -> installedAgo(HOUR)));
        assertFalse(guardPosts(400, e -> e.putLong("cpu_guard_show_time", System.currentTimeMillis() - HOUR)));
        // Three posts counted in a period that began an hour ago reach the daily limit.
        assertFalse(guardPosts(400, e -> e.putInt("daily_count", 3)
                .putLong("daily_start_time", System.currentTimeMillis() - HOUR)));
    }

    // True if the front clean notification was posted with availMb of 4000 MB free and the last
    // one shown shownAgo ms ago
    private boolean frontPosts(long availMb, long shownAgo) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting left by 20 turns megabytes into bytes.
        memory.availMem = availMb << 20;
        memory.totalMem = 4000L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Stored before each call so the interval gate sees a known last show time.
        cpuPrefs.edit().putLong("front_lp_show_time", System.currentTimeMillis() - shownAgo).commit();
        manager.cancelAll();
        app.getCpuGuardManager().showFrontIfNeeded();
        return shadowOf(manager).getNotification("FrontLPNotification", 3) != null;
    }

    @Test
    public void frontCleanPostsAboveTheMemoryThresholdAfterTheInterval() {
        // 1200 MB free of 4000 means 2800 MB used, or 0.70, and 1240 MB free means 2760 MB used,
        // or 0.69. At 70% used, four hours since the last post lets it post again, while three
        // hours does not.
        assertTrue(frontPosts(1200, 4 * HOUR));   // 70% used
        assertFalse(frontPosts(1240, 4 * HOUR));  // 69% used
        assertFalse(frontPosts(1200, 3 * HOUR));
    }
}

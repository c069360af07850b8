/*
 * Stands in for ActivityManager in tests that list it among their @Config shadows. run registers
 * packages both as installed apps and as running processes with pids 100, 200 and so on.
 * getProcessMemoryInfo then reports each pid as that many MB of Dalvik PSS, and
 * killBackgroundProcesses appends package names to the static killed list, which run clears. until
 * drives the main looper while background threads finish.
 */
package com.hm.coolerx.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Running user apps for the screen tests: each process uses its pid in MB; kills are recorded. */
@Implements(ActivityManager.class)
public class RunningApps extends ShadowActivityManager {
    /**
     * Static, so it outlives each activity. run empties it, and tests compare it in kill order.
     */
    static final List<String> killed = new ArrayList<>();

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // dalvikPss is in kB, so pid × 1024 kB comes to pid MB: pid 200 reports 200 MB.
            infos[i].dalvikPss = pids[i] * 1024;
        }
        return infos;
    }

    @Implementation
    protected void killBackgroundProcesses(String pkg) {
        killed.add(pkg);
    }

    /** Installs the packages as user apps running with pids 100, 200, ... */
    static void run(String... pkgs) {
        killed.clear();
        Context context = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (int i = 0; i < pkgs.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkgs[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkgs[i];
            shadowOf(context.getPackageManager()).installPackage(info);
            // Pids are 100 × (position + 1), so the third package gets 300.
            processes.add(new ActivityManager.RunningAppProcessInfo(pkgs[i], 100 * (i + 1), new String[]{pkgs[i]}));
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /** Runs the main looper (100 ms steps) and lets worker threads run until done holds or 10 s pass. */
    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            // Each round advances the looper's clock by 100 ms and sleeps 10 ms of real time so
            // worker threads can progress. At the 10 s limit it returns without failing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}

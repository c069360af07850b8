/*
 * Runs CpuModule's task runner against a fake device. setUp installs two user apps and one system
 * app through the shadow PackageManager, and lists four running processes, including this app's
 * own. MemoryShadow reports memory per pid. Each test takes a mark from the module's factory,
 * starts a task with it, then calls await(), which pumps the main looper until MobTask stops
 * reporting the mark as running. The shared callback records each finished mark and the CPU cache
 * size at that moment, proving the cache is filled before the listener hears.
 */
package com.hm.cpu.task;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;

import com.hm.base.android.mob.service.ServiceModule;
import com.hm.base.android.mob.task.MobTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.coolerx.CoolerApp;
import com.hm.cpu.CpuModule;
import com.hm.cpu.model.RunningAppInfo;
import com.hm.cpu.task.mark.ClearCpuProcTaskMark;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;
import com.hm.cpu.task.mark.RefreshMemoryAppItemTaskMark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CpuTaskRunnerTest.MemoryShadow.class)
public class CpuTaskRunnerTest {

    // Robolectric gives no process memory; here each process uses its pid in KB
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        /**
         * Replaces getProcessMemoryInfo for every ActivityManager in this class. It returns one
         * entry per requested pid, in request order, so callers can match entries by index. Only
         * dalvikPss is set; the other fields stay 0.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = pids[i];
            }
            return infos;
        }
    }

    private CoolerApp app;
    private CpuModule module;
    private ShadowActivityManager activityManager;
    /**
     * Marks in the order their tasks reported finishing.
     */
    private final List<ATaskMark> finished = new ArrayList<>();
    /**
     * Runs parallel to finished: entry i is the CPU cache size seen when finished entry i arrived.
     */
    private final List<Integer> cacheSizeWhenTold = new ArrayList<>();

    private final TaskCallback callback = new TaskCallback() {
        @Override
        public void onTaskFinished(ATaskMark mark, ServiceModule service, Object result) {
            finished.add(mark);
            // The cache is read inside the callback, so a task that notifies before storing its
            // items would record 0 here.
            cacheSizeWhenTold.add(module.getCpuAppCache().getItems().size());
        }
    };

    @Before
    public void setUp() {
        app = (CoolerApp) RuntimeEnvironment.getApplication();
        module = app.getCpuModule();
        // The shadow lets the test supply the process list and later read back which package was
        // killed.
        activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        install("com.example.game", false);
        install("com.example.chat", false);
        // Flagged as a system app, so the refresh is expected to leave it out even though it has a
        // running process.
        install("com.android.phone", true);
        // pid 104 runs this app's own package, which the refresh must also leave out. pids 101 and
        // 102 become 101 and 102 KB through MemoryShadow.
        activityManager.setProcesses(Arrays.asList(
                process(101, "com.example.game"),
                process(102, "com.example.chat"),
                process(103, "com.android.phone"),
                process(104, app.getPackageName())));
    }

    /**
     * The flags are FLAG_SYSTEM or 0, so the only difference the code under test can see is the
     * system bit. installPackage makes the package visible to PackageManager lookups.
     */
    private void install(String pkg, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static ActivityManager.RunningAppProcessInfo process(int pid, String pkg) {
        // The process name and its single package are the same string, so a lookup by either one
        // gives the same app.
        return new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, about 5 seconds, then returns without failing; a
     * task still running then shows up as failed assertions. Each idle() runs whatever has been
     * posted to the main looper, such as the finish callback, so those posts are delivered while
     * waiting.
     */
    private static void await(ATaskMark mark) throws InterruptedException {
        for (int i = 0; i < 500 && MobTask.isRunning(mark); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Keeps the list order, so the assertions below check order as well as membership.
     */
    private static List<String> packages(List<RunningAppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (RunningAppInfo app : apps) {
            names.add(app.getPackageName());
        }
        return names;
    }

    // Lists the running user apps (not this app, not system ones) and fills the cache before the
    // callback hears of it
    @Test
    public void refreshListsRunningUserApps() throws Exception {
        RefreshCpuAppItemTaskMark mark = module.getTaskMarkFactory().getRefreshCpuAppItemTaskMark();
        module.getTaskRunner().refreshCpuAppItems(callback, mark);
        await(mark);

        // Only the two user apps remain: the system phone app and this app are dropped, and the
        // process-list order is kept.
        assertEquals(Arrays.asList("com.example.game", "com.example.chat"),
                packages(module.getCpuAppCache().getItems()));
        assertEquals(Collections.<ATaskMark>singletonList(mark), finished);
        // 2 is the cache size seen inside the callback, so the cache was already full when
        // listeners were told.
        assertEquals(Integer.valueOf(2), cacheSizeWhenTold.get(0));
        assertEquals(0, mark.getTaskStatus());
    }

    // Each app carries the memory of its process in bytes
    @Test
    public void memoryRefreshGivesEachAppItsMemory() throws Exception {
        RefreshMemoryAppItemTaskMark mark = module.getTaskMarkFactory().getRefreshMemoryAppItemTaskMark();
        // The null callback shows the task runs and completes without a listener.
        module.getTaskRunner().refreshMemoryAppItems(null, mark);
        await(mark);

        List<RunningAppInfo> apps = module.getMemoryStats().getRunningApps();
        assertEquals(Arrays.asList("com.example.game", "com.example.chat"), packages(apps));
        // pid 101 gives 101 KB through MemoryShadow, and the app is expected to report 101 × 1024
        // = 103,424 bytes, so the runner converts KB to bytes.
        assertEquals(101 * 1024L, apps.get(0).getMemoryUsage());
    }

    // Kills the given apps and drops them from the list
    @Test
    public void clearKillsTheGivenApps() throws Exception {
        RefreshCpuAppItemTaskMark refresh = module.getTaskMarkFactory().getRefreshCpuAppItemTaskMark();
        // The refresh runs first because the app to clear is taken from the cache it fills.
        module.getTaskRunner().refreshCpuAppItems(null, refresh);
        await(refresh);
        // Index 1 is chat, given the refresh order checked above.
        RunningAppInfo chat = module.getCpuAppCache().getItems().get(1);

        ClearCpuProcTaskMark mark = module.getTaskMarkFactory().getClearCpuProcTaskMark();
        module.getTaskRunner().clearCpuProcesses(Collections.singletonList(chat), callback, mark);
        await(mark);

        // The shadow's background package is the last one passed to killBackgroundProcesses, so
        // this proves chat was the app killed.
        assertEquals("com.example.chat", activityManager.getBackgroundPackage());
        // After the clear, the cache holds only game, so the cleared app is also removed from the
        // shared list.
        assertEquals(Collections.singletonList("com.example.game"), packages(module.getCpuAppCache().getItems()));
        // assertSame requires the very mark passed to clearCpuProcesses to be handed back, not an
        // equal copy.
        assertSame(mark, finished.get(0));
    }
}

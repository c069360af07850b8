/*
 * Drives the cooler's main screens on Robolectric: the splash hand-off to main, main's
 * temperature, CPU and memory readouts, the scan-and-kill flow from main through the scan result
 * to the clean result, and that result's countdown. Each test pushes fake processes, memory
 * figures and battery broadcasts in through the shadowed ActivityManager and sticky intents before
 * setting up an activity. Background work and animations post back to the main looper. The helpers
 * therefore advance it either in 16 ms frames (idle) or until a condition holds (await).
 */
package com.hm.coolerx.ui.activity;

import android.app.ActivityManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.R;
import com.hm.cpu.cooldown.CoolDownManager;
import com.hm.cpu.prefs.CoolDownTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {
    private final CoolerApp app = (CoolerApp) RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system ActivityManager, used to feed memory info and running processes and to
     * read which package was killed last.
     */
    private final ShadowActivityManager am =
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));

    // In frame steps, so that animations also run while the choreographer is paused
    private static void idle(long ms) {
        // Steps are 16 ms with a shorter last one: 2000 ms is 125 steps, and 40 ms is 16, 16 and
        // 8.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
    }

    // Runs the main looper until done (background tasks post back to it), at most ~5 s
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Five hundred rounds with a 10 ms sleep give the cap. When the cap runs out the loop just
        // returns, and the caller's assertion reports the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // The next screen started, past the permission request
    private static Intent nextScreen(Activity a) {
        Intent next;
        // Skips started intents with no component, such as the permission request. The loop relies
        // on a component-bearing intent following.
        do {
            next = shadowOf(a).getNextStartedActivity();
        } while (next.getComponent() == null);
        return next;
    }

    private static int percent(Activity a, int id) {
        // Reads the view's private percent field by reflection, so this helper depends on that
        // field name.
        return ReflectionHelpers.getField(a.findViewById(id), "percent");
    }

    @Test
    public void splashPlaysThenOpensMain() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("KEY_SPLASH_AD_STATE", -1));
        assertTrue(splash.isFinishing());
        // A late config message tries no second ad and opens no second main screen
        app.sendBusMessage(R.id.config_request_finished_message);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        LottieAnimationView logo = splash.findViewById(R.id.splash_logo_container);
        // Waits until the Lottie logo has loaded its composition and moved past the start, showing
        // the clip still plays after the hand-off.
        await(() -> logo.getComposition() != null && logo.getProgress() > 0);
        assertTrue(logo.getProgress() > 0);
    }

    // Without the ad module the splash waits for the config message, then opens main
    @Test
    public void splashWithoutAdModuleOpensMainOnConfig() {
        ((Map<?, ?>) ReflectionHelpers.getField(app, "modules")).remove("ad_module");
        // With the ad_module entry removed from the app's modules map, setup starts nothing until
        // the config message is sent.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
        app.sendBusMessage(R.id.config_request_finished_message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainShowsTemperatureCpuAndMemory() {
        // Battery temperature is in tenths of a degree: 423 is shown below as 42.3.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 423));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns megabytes into bytes: 1500 MB free of 4000 MB total.
        memory.availMem = 1500L << 20;
        memory.totalMem = 4000L << 20;
        am.setMemoryInfo(memory);
        // The real figure shows once the red dot was seen, outside a cool-down and not lapsed
        app.getAppPrefs().setMemoryDotClicked(true);
        // A last cool-down an hour ago puts main outside a cool-down, and reset clears the shared
        // manager's state.
        CoolDownTimer.setLastCoolDownTime(System.currentTimeMillis() - 3600000L);
        CoolDownManager.getInstance().reset();

        // Animations run with the clock, and the gauge's endless animator, which Robolectric runs
        // for two cycles, gets more; it reads the battery once a cycle
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Raises the temperature view's animator repeat count to 10 by reflection, so it keeps
        // cycling and reading the battery through the idle periods below.
        ReflectionHelpers.setField(ReflectionHelpers.getField(main.findViewById(R.id.temp_view), "animator"),
                "mRepeatCount", 10);
        idle(2000);

        assertEquals("42.3", text(main, R.id.cpu_temp_value));
        assertEquals(main.getString(R.string.temperature_unit_celsius), text(main, R.id.cpu_temp_unit));
        // 42.3 °C is hot: the button offers to cool down
        assertEquals(main.getString(R.string.cool_down), text(main, R.id.common_ripple_btn));
        // Only the CPU bar's range is checked. The memory bar must read 63: 2500 of 4000 MB used
        // is 62.5 %, shown as 63.
        int cpu = percent(main, R.id.cpu_usage_progress);
        assertTrue(cpu >= 0 && cpu <= 100);
        // The memory bar follows the end of the CPU bar's animation: 1500 of 4000 MB free
        assertEquals(63, percent(main, R.id.memory_usage_progress));

        // A new reading shows exactly once the cycle that eases towards it has ended
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 450));
        // The longer idle lets the gauge finish the cycle that eases towards 450, which shows as
        // 45.0.
        idle(3000);
        assertEquals("45.0", text(main, R.id.cpu_temp_value));
    }

    /**
     * Registers a bare package with the shadow package manager, so the running processes below
     * belong to installed apps.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void cleanButtonScansThenKillsTheSelectedApps() throws Exception {
        install("com.example.game");
        install("com.example.chat");
        // Two processes with pids 101 and 102, game first; the scan list is expected to keep that
        // order.
        am.setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 101, new String[]{"com.example.game"}),
                new ActivityManager.RunningAppProcessInfo("com.example.chat", 102, new String[]{"com.example.chat"})));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.common_ripple_btn).performClick();
        Intent scan = nextScreen(main);
        assertEquals(CpuScanResultActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("fm", scan.getStringExtra("fr"));
        assertEquals(text(main, R.id.common_ripple_btn), scan.getStringExtra("KEY_INTENT_MAIN_CLEAN_BTN_VALUE"));

        CpuScanResultActivity result = Robolectric.buildActivity(CpuScanResultActivity.class, scan).setup().get();
        ListView list = result.findViewById(R.id.cpu_scan_app_list);
        // The list is filled by background work, so the test waits until an adapter is set.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getCount());
        assertEquals("com.example.game", list.getItemAtPosition(0).toString());
        assertEquals("com.example.chat", list.getItemAtPosition(1).toString());
        list.performItemClick(null, 1, 1);  // unselects chat
        result.findViewById(R.id.cpu_scan_cool_button).performClick();
        await(result::isFinishing);

        Intent clean = nextScreen(result);
        assertEquals(CpuCleanResultActivity.class.getName(), clean.getComponent().getClassName());
        // Status 35 with one killed app: only game stayed selected, and it is also the last
        // package the shadow saw killed.
        assertEquals(35, clean.getIntExtra("cpu_guard_temp_status", 0));
        assertEquals(1, clean.getIntExtra("cpu_guard_kill_apps_cnt", 0));
        assertEquals("com.example.game", am.getBackgroundPackage());
    }

    @Test
    public void cleanResultCountsDownToTheCooledFigure() {
        // Builds the clean result directly, with status 35 and two killed apps, without going
        // through a scan.
        Intent intent = new Intent(app, CpuCleanResultActivity.class)
                .putExtra("cpu_guard_temp_status", 35)
                .putExtra("cpu_guard_kill_apps_cnt", 2);
        CpuCleanResultActivity result = Robolectric.buildActivity(CpuCleanResultActivity.class, intent).setup().get();
        assertEquals(result.getString(R.string.cpu_result_apps_title, "2"), text(result, R.id.headline_text));

        // Once the cool-down animation is over the panel counts down from 30, one each second
        for (int i = 0; i < 100 && text(result, R.id.cpu_result_temp).isEmpty(); i++) {
            idle(100);
        }
        int first = Integer.parseInt(text(result, R.id.cpu_result_temp));
        // The countdown may already have ticked a few times before the first text is seen, hence
        // anything above 25 up to 30.
        assertTrue(first > 25 && first <= 30);
        assertEquals(result.getString(R.string.countdown_unit), text(result, R.id.cpu_result_unit));
        idle(3000);
        assertTrue(Integer.parseInt(text(result, R.id.cpu_result_temp)) < first);
        // Past the countdown the field switches to the temperature drop in degrees, between 2.0
        // and 5.0, and the summary is formatted with an empty argument.
        idle(30000);
        double drop = Double.parseDouble(text(result, R.id.cpu_result_temp));
        assertTrue(drop >= 2.0 && drop < 5.0);
        assertEquals(result.getString(R.string.temperature_unit_celsius), text(result, R.id.cpu_result_unit));
        assertEquals(result.getString(R.string.cpu_result_summary, ""), text(result, R.id.cpu_result_summary));
    }
}

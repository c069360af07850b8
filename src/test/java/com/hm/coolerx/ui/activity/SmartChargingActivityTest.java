/*
 * Tests the smart charging screen and how the battery monitor opens it. Tests that need the
 * monitor reset its static instance and reinitialise FeatureHub on the new application.
 * connectPower sends a power-connected broadcast, idles the looper and returns the next activity
 * the application started, or null. The tests cover closing the screen through a popup and a
 * dialog, which leaves lock screen off. They also cover the percentage taken from battery
 * broadcasts, closing on unplug, and the tiles that open the clean and cool screens with their
 * entrance extras.
 */
package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.R;
import com.hm.coolerx.battery.BatteryMonitor;
import com.hm.coolerx.module.FeatureHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SmartChargingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // Each test has a new Application, but the process-wide monitor outlives it: start it anew.
    static void startBatteryMonitor(Application app) {
        // Clearing the static instance makes init build a monitor bound to this application.
        ReflectionHelpers.setStaticField(BatteryMonitor.class, "instance", null);
        FeatureHub.getInstance(app).init();
    }

    static Intent connectPower(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the broadcast started nothing, which the lock-screen-off checks rely
        // on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void powerConnectedOpensScreenUntilClosed() {
        startBatteryMonitor(app);

        Intent intent = connectPower(app);
        assertEquals(SmartChargingActivity.class.getName(), intent.getComponent().getClassName());

        SmartChargingActivity activity = Robolectric.buildActivity(SmartChargingActivity.class, intent)
                .setup().get();
        // Close shows a popup whose exit item brings up a dialog; after its negative button, lock
        // screen is expected to be off.
        activity.findViewById(R.id.close).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops whatever the close path started, so the next connectPower sees only what the
        // broadcast itself starts.
        shadowOf(app).clearNextStartedActivities();

        assertEquals(false, ((CoolerApp) app).getAppPrefs().isLockScreenEnabled());
        assertNull(connectPower(app));
    }

    private void sendBattery(int level, int scale) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
        // Sticky, so the monitor and a screen opened later both get the latest levels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void figureFollowsBatteryMonitorAndUnplugCloses() {
        startBatteryMonitor(app);
        // A level of 300 over 100 makes 300 the capacity, so 150 over 100 is half
        sendBattery(300, 100);
        sendBattery(150, 100);

        SmartChargingActivity activity = Robolectric.setupActivity(SmartChargingActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50%", ((TextView) activity.findViewById(R.id.smart_percent_text)).getText().toString());

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tilesOpenCleanAndCool() {
        SmartChargingActivity activity = Robolectric.setupActivity(SmartChargingActivity.class);
        activity.findViewById(R.id.clean_up).performClick();
        Intent clean = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrontCleanActivity.class.getName(), clean.getComponent().getClassName());
        // The clean tile passes entrance 1 and the cool tile entrance 999; this test needs no
        // battery monitor.
        assertEquals(1, clean.getIntExtra("entrance", 0));

        activity.findViewById(R.id.cpu_cooler).performClick();
        Intent cool = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartCoolActivity.class.getName(), cool.getComponent().getClassName());
        assertEquals(999, cool.getIntExtra("entrance", 0));
    }
}

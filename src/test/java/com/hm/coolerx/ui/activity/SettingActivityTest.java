package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.R;
import com.hm.coolerx.battery.BatteryMonitor;
import com.hm.coolerx.module.FeatureHub;
import com.hm.coolerx.prefs.AppPrefs;
import com.hm.cpu.prefs.CoolDownTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static boolean checked(Activity activity, int row) {
        return ((CompoundButton) activity.findViewById(row).findViewById(R.id.setting_item_switch)).isChecked();
    }

    @Test
    public void switchesPersistAcrossScreens() {
        AppPrefs prefs = ((CoolerApp) RuntimeEnvironment.getApplication()).getReferrerStore();
        SettingActivity first = Robolectric.setupActivity(SettingActivity.class);
        first.findViewById(R.id.smart_charge_switch).performClick();
        first.findViewById(R.id.cpu_freq).performClick();

        // Smart cool on turns the option off; the CPU guard switch goes off.
        assertTrue(prefs.isSmartChargeEnabled());
        assertFalse(prefs.isOptionEnabled());
        assertFalse(CoolDownTimer.isEnabled());

        SettingActivity second = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(checked(second, R.id.smart_charge_switch));
        assertFalse(checked(second, R.id.hand_line));
        assertFalse(checked(second, R.id.cpu_freq));
    }

    private Intent connectPower(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void smartChargingRowDecidesWhetherPowerOpensTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = ((CoolerApp) app).getReferrerStore();
        // Each test has a new Application, but the process-wide monitor outlives it: start it anew.
        ReflectionHelpers.setStaticField(BatteryMonitor.class, "instance", null);
        FeatureHub.getInstance(app).init();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);

        settings.findViewById(R.id.show_desktop).performClick();
        assertTrue(prefs.isLockScreenEnabled());
        assertEquals(SmartChargingActivity.class.getName(), connectPower(app).getComponent().getClassName());

        settings.findViewById(R.id.show_desktop).performClick();
        assertFalse(prefs.isLockScreenEnabled());
        assertNull(connectPower(app));
    }
}

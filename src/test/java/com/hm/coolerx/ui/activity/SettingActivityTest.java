/*
 * Checks that the settings screen's switches write through to AppPrefs and CoolDownTimer and are
 * read back when a new settings screen opens. One test flips smart charge and the CPU row, then
 * reopens the screen to see the stored states, and checks that the hand line row toggles only its
 * own flag. The other flips the desktop row and sends power-connected broadcasts to see whether
 * the smart charging screen starts.
 */
package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.CompoundButton;

import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.R;
import com.hm.coolerx.prefs.AppPrefs;
import com.hm.cpu.prefs.CoolDownTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static boolean checked(Activity activity, int row) {
        // Every row holds a switch with the same id, so the lookup goes through the row view
        // first.
        return ((CompoundButton) activity.findViewById(row).findViewById(R.id.setting_item_switch)).isChecked();
    }

    @Test
    public void switchesPersistAcrossScreens() {
        AppPrefs prefs = ((CoolerApp) RuntimeEnvironment.getApplication()).getAppPrefs();
        SettingActivity first = Robolectric.setupActivity(SettingActivity.class);
        first.findViewById(R.id.smart_charge_switch).performClick();
        first.findViewById(R.id.cpu_freq).performClick();

        // Smart cool on turns the option off; the CPU guard switch goes off.
        assertTrue(prefs.isSmartChargeEnabled());
        assertFalse(prefs.isOptionEnabled());
        assertFalse(CoolDownTimer.isEnabled());

        SettingActivity second = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(checked(second, R.id.smart_charge_switch));
        assertFalse(checked(second, R.id.option));
        assertTrue(checked(second, R.id.hand_line));
        assertFalse(checked(second, R.id.cpu_freq));

        // The hand line row has its own switch and leaves the option alone
        second.findViewById(R.id.hand_line).performClick();
        assertFalse(prefs.isHandLineEnabled());
        assertFalse(checked(second, R.id.hand_line));
        assertFalse(prefs.isOptionEnabled());
    }

    @Test
    public void smartChargingRowDecidesWhetherPowerOpensTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = ((CoolerApp) app).getAppPrefs();
        // The battery monitor is rebuilt for this application before any power broadcast is sent.
        SmartChargingActivityTest.startBatteryMonitor(app);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);

        // The show_desktop row drives the lock-screen flag. When it is on, connecting power opens
        // the smart charging screen; when it is off, connecting power opens nothing.
        settings.findViewById(R.id.show_desktop).performClick();
        assertTrue(prefs.isLockScreenEnabled());
        assertEquals(SmartChargingActivity.class.getName(), SmartChargingActivityTest.connectPower(app).getComponent().getClassName());

        settings.findViewById(R.id.show_desktop).performClick();
        assertFalse(prefs.isLockScreenEnabled());
        assertNull(SmartChargingActivityTest.connectPower(app));
    }
}

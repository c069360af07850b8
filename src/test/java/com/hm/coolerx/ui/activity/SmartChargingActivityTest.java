package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.R;
import com.hm.coolerx.battery.BatteryMonitor;
import com.hm.coolerx.module.FeatureHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmartChargingActivityTest.ShadowNoWallpaper.class)
public class SmartChargingActivityTest {

    /** Host setting: Robolectric's own WallpaperManager shadow needs SDK 36 classes; no wallpaper. */
    @Implements(WallpaperManager.class)
    public static class ShadowNoWallpaper {
        @Implementation
        protected Drawable getDrawable() {
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent connectPower() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void powerConnectedOpensScreenUntilClosed() {
        // Each test has a new Application, but the process-wide monitor outlives it: start it anew.
        ReflectionHelpers.setStaticField(BatteryMonitor.class, "instance", null);
        FeatureHub.getInstance(app).init();

        Intent intent = connectPower();
        assertEquals(SmartChargingActivity.class.getName(), intent.getComponent().getClassName());

        SmartChargingActivity activity = Robolectric.buildActivity(SmartChargingActivity.class, intent)
                .setup().get();
        activity.findViewById(R.id.close).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();

        assertEquals(false, ((CoolerApp) app).getReferrerStore().isLockScreenEnabled());
        assertNull(connectPower());
    }

    @Test
    public void tilesOpenCleanAndCool() {
        SmartChargingActivity activity = Robolectric.setupActivity(SmartChargingActivity.class);
        activity.findViewById(R.id.clean_up).performClick();
        Intent clean = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrontCleanActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals(1, clean.getIntExtra("entrance", 0));

        activity.findViewById(R.id.cpu_cooler).performClick();
        Intent cool = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartCoolActivity.class.getName(), cool.getComponent().getClassName());
        assertEquals(999, cool.getIntExtra("entrance", 0));
    }
}

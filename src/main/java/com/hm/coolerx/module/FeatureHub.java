/*
 * Receives the broadcasts that BatteryMonitor forwards and turns them into bus messages and one
 * stored value. init needs to be called only to get the receiver going. After that, each
 * handleIntent call either saves the battery temperature or sends a bus message; on user present
 * it also asks the CPU guard for its notification.
 */
package com.hm.coolerx.module;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.battery.BatteryMonitor;

/**
 * Turns the device broadcasts that BatteryMonitor receives into app events, and keeps the battery
 * temperature.
 */
public class FeatureHub {

    private final CoolerApp app;
    private int batteryTemperature;

    /**
     * Package-private, so instances come from within this package, as ModuleRegistry does.
     */
    FeatureHub(CoolerApp app) {
        this.app = app;
    }

    /**
     * The app's single hub, the one its module registry holds.
     */
    public static FeatureHub getInstance(Context context) {
        // Assumes the application context is a CoolerApp; any other application class fails the
        // cast.
        return ((CoolerApp) context.getApplicationContext()).getFeatureHub();
    }

    /**
     * Starts BatteryMonitor. Its first listener registers the receiver, which hands every
     * broadcast to handleIntent; the battery state itself is not needed here.
     */
    public void init() {
        BatteryMonitor.getInstance(app).addListener(new BatteryMonitor.BatteryListener() {
            @Override
            public void onBatteryChanged(BatteryMonitor.BatteryState state) {
            }
        });
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // The extra is in tenths of a degree Celsius.
            batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            // Smart charging screen
            app.sendBusMessage(2131296831);
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            // Closes the smart charging screen
            app.sendBusMessage(2131296826);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // CPU guard refresh, then the front-clean notification
            app.sendBusMessage(2131296833);
            // sendBusMessage only queues its message on the main looper, so this call runs before
            // the refresh message is dispatched.
            app.getCpuGuardManager().showFrontIfNeeded();
        }
    }

    /**
     * In degrees Celsius; 0 until the first battery broadcast.
     */
    public int getBatteryTemperature() {
        return batteryTemperature;
    }
}

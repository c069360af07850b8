/*
 * Reports a temperature in degrees Celsius, preferring the battery reading and falling back to a
 * thermal zone file when the battery gives zero. While started, a registered receiver keeps the
 * latest battery value in a field. When stopped, each query reads the sticky battery broadcast
 * directly instead. start and stop must be called in pairs, and the started flag keeps each from
 * running twice.
 */
package com.hm.cpu.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The CPU temperature in degrees Celsius: the battery's, else a thermal zone where one is
 * readable. While started, the battery reading follows ACTION_BATTERY_CHANGED.
 */
public class CoolManager {
    private static final String THERMAL_ZONE = "/sys/class/thermal/thermal_zone0/temp";
    private static final double HOT = 40.0;

    private final Context context;
    private final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    /**
     * The battery broadcast's value, converted to degrees; 0 until the first broadcast arrives.
     */
    private double batteryTemperature;
    private boolean started;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is in tenths of a degree, so 352 becomes 35.2.
            batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
        }
    };

    public CoolManager(Context context) {
        this.context = context;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        // Registering returns the last sticky battery intent, which is applied at once so a
        // reading exists before the next broadcast.
        Intent sticky = context.registerReceiver(batteryReceiver, batteryFilter);
        if (sticky != null) {
            batteryReceiver.onReceive(context, sticky);
        }
    }

    public void stop() {
        // Guarded because unregistering a receiver that is not registered throws.
        if (started) {
            started = false;
            context.unregisterReceiver(batteryReceiver);
        }
    }

    public double getTemperature() {
        double battery;
        if (started) {
            battery = batteryTemperature;
        } else {
            // A null receiver registers nothing and only returns the sticky intent.
            Intent sticky = context.registerReceiver(null, batteryFilter);
            battery = sticky == null ? 0 : sticky.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
        }
        // Any non-positive battery value, including a missing one, falls back to the thermal zone,
        // which itself gives 0 when it cannot be read.
        return battery > 0 ? battery : readThermalZone();
    }

    /**
     * 2 when overheated, else 1.
     */
    public int getStatus() {
        // 40.0 and above counts as overheated: 40.0 gives 2 and 39.9 gives 1.
        return getTemperature() >= HOT ? 2 : 1;
    }

    // Zones report millidegrees on most devices, degrees on a few; 0 when unreadable.
    private static double readThermalZone() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(THERMAL_ZONE));
            try {
                // An empty file makes readLine return null. The resulting exception is caught
                // below as a RuntimeException, like a parse failure.
                double value = Double.parseDouble(reader.readLine().trim());
                // 45000 becomes 45.0, while 45 stays 45.
                return value > 1000 ? value / 1000 : value;
            } finally {
                reader.close();
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}

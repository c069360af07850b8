/*
 * Tracks the device battery through system broadcasts and hands each new reading to registered
 * listeners. The first addListener call registers a receiver and reads the sticky battery-changed
 * intent at once. Later battery-changed broadcasts go through handleBatteryIntent into
 * readBatteryState. That method builds a BatteryState, stores it as the last state and pushes it
 * to a copy of the listener list. Every broadcast the filter admits, battery or not, is also
 * forwarded to the app's feature hub. A learned capacity, kept in BatteryPrefs, can widen the
 * scale used for percentages.
 */
package com.hm.coolerx.battery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.hl.BatteryPrefs;

import java.util.LinkedList;
import java.util.List;

public class BatteryMonitor {
    /**
     * AC and USB plug bits, plus the wireless bit only on API 17 and later, where that constant
     * exists.
     */
    @SuppressLint("InlinedApi")
    private static final int PLUGGED_ANY = BatteryManager.BATTERY_PLUGGED_AC
            | BatteryManager.BATTERY_PLUGGED_USB
            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    ? BatteryManager.BATTERY_PLUGGED_WIRELESS : 0x0);
    private static BatteryMonitor instance = null;
    private List<BatteryListener> listeners = new LinkedList<BatteryListener>();
    private BatteryState lastState;
    private Context context;
    /**
     * Lower bound for the percent scale; starts at 100 and is replaced by the stored value in the
     * constructor.
     */
    private int capacity = 100;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                handleBatteryIntent(intent);
            }
            CoolerApp.getInstance().getFeatureHub().handleIntent(intent);
        }
    };

    private BatteryMonitor(Context context) {
        // Keeps the application context, so the singleton does not hold on to whatever context the
        // first caller passed.
        this.context = context.getApplicationContext();
        capacity = BatteryPrefs.getCapacity(this.context);
    }

    public static synchronized BatteryMonitor getInstance(Context context) {
        if (instance == null)
            instance = new BatteryMonitor(context);
        return instance;
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registration returns the sticky battery-changed intent, so a state exists before the
        // next broadcast. The first listener is not yet in the list here; it gets that state
        // through the lastState callback in addListener.
        Intent intent = context.registerReceiver(receiver, filter);
        if (intent != null) {
            readBatteryState(intent);
        }
    }

    public void addListener(BatteryListener listener) {
        synchronized (listeners) {
            if (listeners.size() == 0)
                registerReceiver();
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
        // notify back the last status
        if (lastState != null)
            listener.onBatteryChanged(lastState);
    }

    private void notifyListeners(BatteryState state) {
        // Copies under the lock, then calls listeners without it, so a callback may add listeners
        // without blocking or disturbing the loop.
        List<BatteryListener> snapshot = new LinkedList<BatteryListener>();
        synchronized (listeners) {
            snapshot.addAll(listeners);
        }
        for (BatteryListener listener : snapshot) {
            if (listener != null)
                listener.onBatteryChanged(state);
        }
    }

    private void handleBatteryIntent(Intent intent) {
        readBatteryState(intent);
    }

    private void readBatteryState(Intent intent) {
        BatteryState state = new BatteryState();
        state.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        state.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        state.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        state.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Runs before the percent math so any raised scale is already in place.
        updateCapacity(state);
        // A scale below 1 makes the level itself the raw percent, which also avoids dividing by
        // zero.
        state.rawPercent = state.scale < 1 ? state.level : state.level * 100
                / state.scale;
        if (state.rawPercent >= 0 && state.rawPercent <= 100) {
            state.percent = state.rawPercent;
        } else {
            if (state.rawPercent < 0) {
                state.percent = 0;
            } else {
                state.percent = 100;
            }
        }
        lastState = state;
        notifyListeners(state);
    }

    private void updateCapacity(BatteryState state) {
        // A level above the scale that is a multiple of 100 is saved as the capacity: level 200
        // over scale 100 sets capacity 200, the scale becomes 200 and the percent is 100. Level
        // 150 over scale 100 is not a multiple, so capacity stays and 150 is clamped to 100.
        if (state.level > state.scale) {
            if (state.level % 100 == 0) {
                this.capacity = state.level;
                BatteryPrefs.saveCapacity(context, this.capacity);
            }
        }
        if (state.scale < capacity)
            state.scale = capacity;
    }

    public BatteryState getState() {
        return lastState;
    }

    public static class BatteryState {
        public int level;
        public int scale;
        private int rawPercent;
        public int percent;
        public int plugged;
        public int status;
    }

    public static interface BatteryListener {
        public void onBatteryChanged(BatteryState state);
    }
}

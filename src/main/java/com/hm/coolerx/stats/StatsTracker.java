/*
 * Turns each analytics call into one info-level log line under a single tag, joining category,
 * action and label with slashes and appending any extra fields.
 */
package com.hm.coolerx.stats;

import android.util.Log;

/**
 * Records the app's analytics events. The analytics backend is outside, so each event is written
 * to the log.
 */
public class StatsTracker {

    private static final String TAG = "StatsTracker";

    public void logEvent(String category, String action, String label) {
        // Null arguments print as the word null; e.g. logEvent("cpu", "scan", null) logs "event
        // cpu/scan/null".
        Log.i(TAG, "event " + category + "/" + action + "/" + label);
    }

    public void logEventDetailed(String category, String action, String label, String campaign, String referrer) {
        Log.i(TAG, "event " + category + "/" + action + "/" + label + " campaign=" + campaign + " referrer=" + referrer);
    }

    public void logEventValue(String category, String action, String label, long value) {
        Log.i(TAG, "event " + category + "/" + action + "/" + label + " value=" + value);
    }

    public void logPage(String url) {
        Log.i(TAG, "page " + url);
    }
}

/*
 * Thin wrappers over Android's Log at the info, debug and error levels.
 */
package com.hm.cpu.common;

import android.util.Log;

import java.util.Locale;

public class AppLog {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String format, Object... args) {
        // Locale.US keeps number formatting the same whatever the device language is.
        Log.d(tag, String.format(Locale.US, format, args));
    }

    public static void error(String tag, Throwable error) {
        // String.valueOf logs a null message as the text "null".
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }
}

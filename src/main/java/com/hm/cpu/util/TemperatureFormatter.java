/*
 * Formats a reading in tenths of a degree Celsius according to CoolDownTimer.isCelsius, pairing
 * the number with the matching unit string resource.
 */
package com.hm.cpu.util;

import android.content.Context;

import com.hm.coolerx.R;
import com.hm.cpu.prefs.CoolDownTimer;

import java.util.Locale;

/**
 * A Celsius reading as {value, unit} text in the units the user chose.
 */
public class TemperatureFormatter {

    /**
     * tenths is the reading in tenths of a degree Celsius; the value keeps one decimal.
     */
    public static String[] format(Context context, int tenths) {
        if (CoolDownTimer.isCelsius()) {
            // Locale.US keeps the decimal separator a period whatever the device locale.
            return new String[]{String.format(Locale.US, "%.1f", tenths / 10.0),
                    context.getString(R.string.temperature_unit_celsius)};
        }
        // tenths * 9 / 50.0 equals tenths / 10 * 9 / 5; for example, 365 gives 3285 / 50.0 = 65.7,
        // and adding 32 gives 97.7.
        return new String[]{String.format(Locale.US, "%.1f", tenths * 9 / 50.0 + 32),
                context.getString(R.string.temperature_unit_fahr)};
    }
}

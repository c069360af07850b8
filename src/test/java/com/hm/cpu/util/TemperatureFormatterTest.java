/*
 * Checks TemperatureFormatter.format, which returns the number text and then the unit string, for
 * a reading of 423 tenths of a degree under both unit settings.
 */
package com.hm.cpu.util;

import android.content.Context;

import com.hm.coolerx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class TemperatureFormatterTest {

    @Test
    public void tenthsOfCelsiusInTheChosenUnit() {
        Context context = RuntimeEnvironment.getApplication();
        // With no stored setting, Celsius is used, and 423 tenths gives "42.3".
        assertArrayEquals(new String[]{"42.3", context.getString(R.string.temperature_unit_celsius)},
                TemperatureFormatter.format(context, 423));

        // the stored units setting switched to Fahrenheit
        context.getSharedPreferences("cpu_cool_down", Context.MODE_PRIVATE).edit()
                .putBoolean("celsius", false).apply();
        // 42.3 × 9 / 5 + 32 = 108.14, shown with one decimal as "108.1". apply() updates the
        // in-memory preferences at once, so this call already sees "celsius" as false.
        assertArrayEquals(new String[]{"108.1", context.getString(R.string.temperature_unit_fahr)},
                TemperatureFormatter.format(context, 423));
    }
}

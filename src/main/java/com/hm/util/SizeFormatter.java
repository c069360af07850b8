/*
 * Divides a byte count by 1024 until it drops below 1024 or reaches TB. formatSizeParts returns
 * the number and the unit as separate map entries, and formatSize joins them with a space.
 */
package com.hm.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Byte counts as text in binary units: 200 MB, 1.5 GB.
 */
public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String formatSize(long bytes) {
        Map<String, String> parts = formatSizeParts(bytes);
        return parts.get("value") + " " + parts.get("unit");
    }

    /**
     * "value" keeps one decimal below 100 (whole bytes always), none from 100 up.
     */
    public static Map<String, String> formatSizeParts(long bytes) {
        double value = bytes;
        int unit = 0;
        // Example: 1572864 bytes becomes 1536 KB, then 1.5 MB. Values past 1024 TB stay in TB, and
        // zero or negative counts skip the loop and stay in B.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        Map<String, String> parts = new HashMap<>();
        // Example: 150 MB prints "150" and 1.5 MB prints "1.5".
        parts.put("value", String.format(Locale.US, unit > 0 && value < 100 ? "%.1f" : "%.0f", value));
        parts.put("unit", UNITS[unit]);
        return parts;
    }
}

/*
 * Checks SizeFormatter's string form and its value/unit map form, using 1024-based units.
 */
package com.hm.util;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class SizeFormatterTest {

    @Test
    public void valueAndUnitInTheLargestFittingUnit() {
        // 200 × 1024 × 1024 bytes is a whole 200 MB, expected with no decimal part.
        assertEquals("200 MB", SizeFormatter.formatSize(200L * 1024 * 1024));
        // 1536 MB is 1.5 × 1024 MB, so the size is given in GB with one decimal, split into
        // "value" and "unit" entries.
        Map<String, String> parts = SizeFormatter.formatSizeParts(1536L * 1024 * 1024);
        assertEquals("1.5", parts.get("value"));
        assertEquals("GB", parts.get("unit"));
    }
}

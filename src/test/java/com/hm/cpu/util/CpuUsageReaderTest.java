/*
 * Checks CpuUsageReader.usage on two /proc/stat cpu lines, expecting busy time as a whole-number
 * percentage.
 */
package com.hm.cpu.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CpuUsageReaderTest {

    @Test
    public void busyShareBetweenTwoSamplesLeavingOutGuestTime() {
        String first = "cpu  100 0 100 700 100 0 0 0 0 0";
        // +800 ticks over user..steal, 600 of them idle or iowait; the guest 50 is inside user
        String second = "cpu  200 0 200 1200 200 0 0 0 50 0";
        // Busy is 800 − 600 = 200 ticks, and 200 / 800 gives 25. Adding the guest 50 a second time
        // would make it 250 / 850, about 29.
        assertEquals(25, CpuUsageReader.usage(first, second));
    }
}

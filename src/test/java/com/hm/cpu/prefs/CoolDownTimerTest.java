/*
 * Checks that CoolDownTimer's daily limit is positive by default. It also checks that the daily
 * count and window start set through its static setters are read back unchanged.
 */
package com.hm.cpu.prefs;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoolDownTimerTest {

    // The CPU guard's daily cap (on by default) counts within a window the notifier stores
    @Test
    public void dailyCapWindowIsKept() {
        // A limit above 0 is what marks the cap as on by default.
        assertTrue(CoolDownTimer.getDailyLimit() > 0);
        CoolDownTimer.setDailyCount(2);
        CoolDownTimer.setDailyStartTime(1000L);

        assertEquals(2, CoolDownTimer.getDailyCount());
        assertEquals(1000L, CoolDownTimer.getDailyStartTime());
    }
}

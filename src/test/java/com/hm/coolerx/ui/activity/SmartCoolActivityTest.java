/*
 * Drives SmartCoolActivity under Robolectric with the RunningApps shadow. Two packages are seeded
 * as running and the activity is set up. The test then waits until the shadow has recorded both
 * packages as killed, checks the kill order, and checks that Back finishes the screen.
 */
package com.hm.coolerx.ui.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.class)
public class SmartCoolActivityTest {

    // Opening smart cool refreshes the CPU app list, then kills the apps it lists
    @Test
    public void refreshThenClearsTheCpuApps() throws Exception {
        RunningApps.run("com.example.game", "com.example.chat");
        SmartCoolActivity activity = Robolectric.setupActivity(SmartCoolActivity.class);
        // The kills land after setupActivity returns, so the test polls the shadow's killed list
        // instead of asserting at once. It waits for size 2, one entry per seeded package.
        RunningApps.until(() -> RunningApps.killed.size() == 2);

        // The expected order is the seeding order, so a refresh that reorders apps would fail
        // here.
        assertEquals(asList("com.example.game", "com.example.chat"), RunningApps.killed);
        // Back leaves the screen, though no ad was placed
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

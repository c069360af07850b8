/*
 * Starts the real CoolerApp under Robolectric. It checks that the app registers itself as the
 * static instance, answers checkState(false) with true, and has its CPU, ad and weather modules
 * built by the time the test runs.
 */
package com.hm.coolerx;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithItsModules() {
        CoolerApp app = (CoolerApp) RuntimeEnvironment.getApplication();
        assertSame(app, CoolerApp.getInstance());
        assertTrue(app.checkState(false));
        assertNotNull(app.getCpuModule());
        assertNotNull(app.getAdModule());
        assertNotNull(app.getWeatherModule());
    }
}

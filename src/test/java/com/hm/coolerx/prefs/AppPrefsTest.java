/*
 * Checks that AppPrefs stores its flags and the install referrer rather than holding them in one
 * object. Every call builds a fresh AppPrefs on the same Robolectric application, so each read
 * sees what an earlier instance wrote. One test flips the lock-screen and smart-charge flags in
 * turn to show that neither write changes the other.
 */
package com.hm.coolerx.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPrefsTest {

    private AppPrefs newPrefs() {
        return new AppPrefs(RuntimeEnvironment.getApplication());
    }

    @Test
    public void lockScreenAndSmartChargeAreKeptApart() {
        newPrefs().setLockScreenEnabled(true);
        assertTrue(newPrefs().isLockScreenEnabled());
        assertFalse(newPrefs().isSmartChargeEnabled());

        newPrefs().setSmartChargeEnabled(true);
        newPrefs().setLockScreenEnabled(false);
        assertTrue(newPrefs().isSmartChargeEnabled());
        assertFalse(newPrefs().isLockScreenEnabled());
    }

    @Test
    public void storedReferrerIsSetAndCleared() {
        // A fresh application starts with an empty referrer, and storing an empty string is how
        // the test clears it again.
        assertEquals("", newPrefs().getInstallReferrer());
        newPrefs().setInstallReferrer("utm_source=play");
        assertEquals("utm_source=play", newPrefs().getInstallReferrer());
        newPrefs().setInstallReferrer("");
        assertEquals("", newPrefs().getInstallReferrer());
    }
}

/*
 * Opens the about screen, taps its logo and reads the debug flag through the application's shared
 * AppPrefs.
 */
package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.R;
import com.hm.coolerx.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void seventhLogoTapTurnsDebugOn() {
        AppPrefs prefs = ((CoolerApp) RuntimeEnvironment.getApplication()).getAppPrefs();
        View logo = Robolectric.setupActivity(AboutActivity.class).findViewById(R.id.about_logo);
        // Six taps must leave debug off, so exactly the seventh tap is the one that switches it
        // on.
        for (int i = 0; i < 6; i++) {
            logo.performClick();
        }
        assertFalse(prefs.isDebug());
        logo.performClick();
        assertTrue(prefs.isDebug());
    }
}

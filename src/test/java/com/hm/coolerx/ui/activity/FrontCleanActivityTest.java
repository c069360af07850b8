/*
 * Runs the front clean screen against the RunningApps shadow and checks which packages it kills.
 * The test registers eighteen running user apps and makes one of them the home launcher by
 * resolving a HOME intent to it. It then starts the activity and runs the looper until the intro
 * fragment fills the container. The recorded kills must be the other seventeen apps, in the order
 * they were registered.
 */
package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentManager;

import com.hm.coolerx.R;
import com.hm.coolerx.ui.optimize.CleanIntroFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.class)
public class FrontCleanActivityTest {

    // The front clean kills the running apps but the home launcher, and ends on the intro page
    @Test
    public void frontCleanKillsAppsButLauncherAndEndsOnIntro() throws Exception {
        // 17 apps: past the opening 15 icons the grid scrolls row by row
        List<String> apps = new ArrayList<>();
        for (int i = 0; i < 17; i++) {
            apps.add("com.example.app" + i);
        }
        // The launcher goes second, at pid 200, so it sits between apps that do get killed.
        apps.add(1, "com.example.home");
        RunningApps.run(apps.toArray(new String[0]));
        // Removing the launcher leaves the expected kill list: the seventeen other packages in
        // their running order.
        apps.remove(1);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.name = "com.example.home.Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);

        final FragmentManager fragments = Robolectric.setupActivity(FrontCleanActivity.class).getSupportFragmentManager();
        RunningApps.until(() -> fragments.findFragmentById(R.id.fragment_container) instanceof CleanIntroFragment);

        assertTrue(fragments.findFragmentById(R.id.fragment_container) instanceof CleanIntroFragment);
        assertEquals(apps, RunningApps.killed);
    }
}

/*
 * Drives CoolerApp with real messages: the referrer message is passed straight to handleMessage,
 * and a bus message's event is read back from Robolectric's log. Robolectric gives each test a
 * fresh application, so stored preferences and granted permissions do not carry over between
 * tests.
 */
package com.hm.coolerx;

import android.Manifest;
import android.os.Looper;
import android.os.Message;

import com.hm.base.android.mob.task.MobTask;
import com.hm.coolerx.prefs.AppPrefs;
import com.hm.coolerx.task.mark.SubmitReferrerTaskMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferrerAndStatsTest {
    private final CoolerApp app = (CoolerApp) RuntimeEnvironment.getApplication();

    @Test
    public void referrerIsStoredThenSubmittedAndClearedOnceThePhoneStateIsGranted() throws Exception {
        AppPrefs store = app.getAppPrefs();
        SubmitReferrerTaskMark mark = app.getTaskMarkHolder().getSubmitReferrerTaskMark();
        // Without the permission the referrer waits in the store
        app.handleMessage(Message.obtain(null, 2131296863, "utm_source=ads"));
        assertEquals("utm_source=ads", store.getInstallReferrer());
        assertFalse(MobTask.isRunning(mark));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.handleMessage(Message.obtain(null, 2131296863, "utm_source=ads"));
        // The same message with the permission granted starts the submit task at once.
        assertTrue(MobTask.isRunning(mark));
        // Waits up to about 5 seconds, idling so the task's result is handled on the main looper.
        for (int i = 0; i < 500 && MobTask.isRunning(mark); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("", store.getInstallReferrer());
    }

    @Test
    public void busMessageTracksItsEvent() {
        // Cleared first so that get(0) is the entry this message produces.
        ShadowLog.clear();
        app.sendBusMessage(2131296832);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("event fun/show/func_show_cpu_cool_notify_hint",
                ShadowLog.getLogsForTag("StatsTracker").get(0).msg);
    }
}

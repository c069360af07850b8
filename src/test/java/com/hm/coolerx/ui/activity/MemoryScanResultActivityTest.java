/*
 * Runs the memory scan screen over apps supplied by the RunningApps shadow. The main test scans
 * two apps and waits for MobTask's running registry to empty and for the pulse view to hide. It
 * then checks the list, the total of the selected apps, and which app the clean kills. The other
 * tests check that an empty scan opens the result with status 34 and that a recent clean result
 * skips the scan with status 33.
 */
package com.hm.coolerx.ui.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.base.android.mob.task.MobTask;
import com.hm.coolerx.R;
import com.hm.cpu.model.RunningAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.class)
public class MemoryScanResultActivityTest {

    // The scan lists the running apps with their memory; the total follows the selection, and the
    // clean kills the selected apps and opens the result with the selected total.
    @Test
    public void scanListsAppsAndCleanKillsTheSelected() throws Exception {
        // Game gets pid 100 and chat pid 200, so the shadow reports 100 MB and 200 MB of memory
        // for them.
        RunningApps.run("com.example.game", "com.example.chat");
        // Frames follow the clock, which stands still until the tasks are done; then the scan
        // ends at 2.5 s while the endless pulses run, and they stop with it
        ShadowChoreographer.setPaused(true);
        final MemoryScanResultActivity activity = Robolectric.setupActivity(MemoryScanResultActivity.class);
        // RUNNING is MobTask's static map of tasks in progress. The loop idles the looper until
        // the map is empty, at most 500 rounds of 10 ms.
        Map<?, ?> running = ReflectionHelpers.getStaticField(MobTask.class, "RUNNING");
        for (int i = 0; i < 500 && !running.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View pulse = activity.findViewById(R.id.first_move_pop);
        // Steps 16 ms frames, at most 300 of them (4.8 s), until the pulse view is no longer
        // visible.
        for (int i = 0; i < 300 && pulse.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Thirty more frames must leave the scale unchanged, showing the endless pulses stopped
        // along with the scan.
        float scale = pulse.getScaleX();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(scale, pulse.getScaleX(), 0f);
        final ListView list = (ListView) activity.findViewById(R.id.app_list);
        RunningApps.until(() -> list.getAdapter().getCount() == 2);

        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        // Items keep registration order, so position 1 is chat with its 200 MB.
        assertEquals("com.example.chat", ((RunningAppInfo) adapter.getItem(1)).getPackageName());
        TextView memory = (TextView) adapter.getView(1, null, list).findViewById(R.id.app_memory);
        assertEquals("200 MB", memory.getText().toString());

        // Clicking chat's row unselects it, which leaves only game's 100 MB in the total.
        adapter.getView(1, null, list).performClick();
        assertEquals("100", ((TextView) activity.findViewById(R.id.memory_value_text)).getText().toString());
        assertEquals("MB", ((TextView) activity.findViewById(R.id.unit_text_lable)).getText().toString());

        activity.findViewById(R.id.common_ripple_btn).performClick();
        // Only the still-selected game is killed, and the result receives its 100 MB as bytes.
        RunningApps.until(() -> !RunningApps.killed.isEmpty());
        assertEquals(asList("com.example.game"), RunningApps.killed);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemoryCleanResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100L << 20, next.getLongExtra("KEY_SELECT_USAGE_MEMORY", 0));
    }

    // With nothing running, the scan opens the result with status 34
    @Test
    public void emptyScanOpensTheNoAppsResult() throws Exception {
        RunningApps.run();
        MemoryScanResultActivity activity = Robolectric.setupActivity(MemoryScanResultActivity.class);
        // With no processes the scan finishes by itself and starts the result.
        RunningApps.until(activity::isFinishing);
        assertEquals(34, shadowOf(activity).getNextStartedActivity().getIntExtra("memory_guard_status", 0));
    }

    // Within minutes of a clean result the scan is skipped for the result with status 33
    @Test
    public void recentCleanResultSkipsTheScan() {
        // Opening a clean result first makes the clean recent when the scan screen is created.
        Robolectric.setupActivity(MemoryCleanResultActivity.class);
        // finish() in onCreate: Android goes on to onDestroy without resuming
        MemoryScanResultActivity activity = Robolectric.buildActivity(MemoryScanResultActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(33, shadowOf(activity).getNextStartedActivity().getIntExtra("memory_guard_status", 0));
    }
}

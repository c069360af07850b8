/*
 * Opens the memory clean result with a status code and a byte count, then waits through
 * RunningApps.until for the result panel to become visible. One test covers a real clean: status
 * 35 with 300 MB, where the released figure shows and the Lottie view is hidden. The other covers
 * an empty scan: status 34 with zero bytes, where the no-apps text shows and the perfect view is
 * gone.
 */
package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hm.coolerx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoryCleanResultActivityTest {

    private MemoryCleanResultActivity open(int status, long bytes) throws Exception {
        // KEY_SELECT_USAGE_MEMORY carries bytes, and the screen shows the amount in MB.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoryCleanResultActivity.class)
                .putExtra("memory_guard_status", status).putExtra("KEY_SELECT_USAGE_MEMORY", bytes);
        final MemoryCleanResultActivity activity = Robolectric.buildActivity(MemoryCleanResultActivity.class, intent).setup().get();
        // The panel only appears after the clip or the perfect view, so setup alone is not enough.
        // The wait gives up after 10 s and leaves the failure to the assertions.
        RunningApps.until(() -> activity.findViewById(R.id.result_panel).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(MemoryCleanResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // After a clean the released amount is shown, and the result panel follows the Lottie clip
    @Test
    public void cleanShowsReleasedMemoryAfterTheClip() throws Exception {
        // 300 shifted by 20 is exactly 300 MB of bytes, shown as 300 with the unit MB.
        MemoryCleanResultActivity activity = open(35, 300L << 20);
        assertEquals("300 MB freed", text(activity, R.id.headline_text));
        assertEquals("300", text(activity, R.id.value_text));
        assertEquals("MB", text(activity, R.id.unit_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_panel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lottie_animation_view).getVisibility());
    }

    // An empty scan (34) shows "no apps released" and reaches the panel through the perfect view
    @Test
    public void emptyScanShowsNoAppsAfterThePerfectView() throws Exception {
        MemoryCleanResultActivity activity = open(34, 0);
        assertEquals(activity.getString(R.string.memory_clean_result_no_apps_released_value), text(activity, R.id.status_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_panel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cpu_perfect_view).getVisibility());
    }
}

/*
 * Builds a two-app AppListAdapter, inflates the row for position 0 into a FrameLayout parent and
 * taps it twice, checking the selection and the listener count after each tap.
 */
package com.hm.coolerx.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.hm.cpu.model.RunningAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppListAdapterTest {

    private int changes;

    private RunningAppInfo app(String pkg) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        // The package name doubles as the label; the third argument is null.
        return new RunningAppInfo(info, pkg, null);
    }

    @Test
    public void tapOnRowTogglesSelectionAndTellsTheListener() {
        Application context = RuntimeEnvironment.getApplication();
        RunningAppInfo first = app("a.first");
        RunningAppInfo second = app("b.second");
        AppListAdapter adapter = new AppListAdapter(context, Arrays.asList(first, second));
        adapter.setOnSelectionChangedListener(new AppListAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                changes++;
            }
        });

        View row = adapter.getView(0, null, new FrameLayout(context));
        row.performClick();

        // One tap, one listener call.
        assertEquals(1, changes);
        List<RunningAppInfo> selected = adapter.getSelectedItems();
        assertEquals(1, selected.size());
        // The first tap leaves only second selected and the second tap gives two selected. That
        // fits only if row 0 holds first and both apps start selected: the first tap deselects
        // first and the second tap selects it again.
        assertSame(second, selected.get(0));

        row.performClick();
        assertEquals(2, changes);
        assertEquals(2, adapter.getSelectedItems().size());
    }
}

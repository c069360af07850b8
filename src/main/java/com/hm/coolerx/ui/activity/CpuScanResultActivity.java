/*
 * Runs the scan screen as a short sequence driven by task callbacks. onCreate either jumps to the
 * result screen when a cool-down ended less than 45 s ago, or builds the list and starts the
 * refresh task, whose callback fills apps and the check marks. The cool button gathers the
 * selected entries and starts the clear task, whose callback starts a new cool-down window. Every
 * exit goes through openCleanResult, which forwards a status code and finishes this screen.
 */
package com.hm.coolerx.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hm.base.android.mob.service.ServiceModule;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.coolerx.R;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.cpu.CpuModule;
import com.hm.cpu.cooldown.CoolDownManager;
import com.hm.cpu.model.RunningAppInfo;
import com.hm.cpu.prefs.CoolDownTimer;
import com.hm.cpu.task.mark.ClearCpuProcTaskMark;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;

import java.util.ArrayList;
import java.util.List;

/**
 * CPU scan screen: lists the CPU-heavy apps for (un)selection, and its button kills the
 * selected ones, then opens CpuCleanResultActivity.
 */
public class CpuScanResultActivity extends BaseActivity implements TaskCallback {
    private ListView appList;
    private List<RunningAppInfo> apps = new ArrayList<>();
    /**
     * Number of apps handed to the clear task; it stays 0 on every path that never starts that
     * task, so the result screen then receives 0.
     */
    private int killCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Within the main screen's 45 s "cooled" window the scan is skipped.
        long duration = System.currentTimeMillis() - CoolDownTimer.getLastCoolDownTime();
        // duration > 0 excludes a stored time that lies in the future; e.g. a cool-down 30000 ms
        // ago gives status 33, while one 50000 ms ago runs the scan.
        if (duration > 0 && duration <= 45000) {
            openCleanResult(33);
            // Returns before setContentView and before any task starts, so appList stays null and
            // onTaskFinished is never reached on this path.
            return;
        }
        setContentView(R.layout.activity_cpu_scan_result);
        appList = (ListView) findViewById(R.id.cpu_scan_app_list);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is in multiple-choice mode, so the row's checked state has already
                // toggled when the click arrives; it is copied into the model so cool() sees it.
                boolean selected = appList.isItemChecked(position);
                apps.get(position).setSelected(selected);
                app.sendBusMessage(selected ? 2131296829 : 2131296837);
            }
        });
        // A long press opens the system details of the app.
        appList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", apps.get(position).getPackageName(), null)));
                app.sendBusMessage(2131296824);
                return true;
            }
        });
        findViewById(R.id.cpu_scan_cool_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from starting another clear task; it is
                // never re-enabled because every outcome leaves this screen.
                v.setEnabled(false);
                cool();
            }
        });
        CpuModule cpu = app.getCpuModule();
        // The result arrives in onTaskFinished with the refresh mark; until then the list has no
        // adapter and apps is empty.
        cpu.getTaskRunner().refreshCpuAppItems(this, cpu.getTaskMarkFactory().getRefreshCpuAppItemTaskMark());
    }

    private void cool() {
        // Only entries whose selected flag is set are sent; the flag comes from the cached item or
        // from a row tap.
        List<RunningAppInfo> selected = new ArrayList<>();
        for (RunningAppInfo info : apps) {
            if (info.isSelected()) {
                selected.add(info);
            }
        }
        if (selected.isEmpty()) {
            openCleanResult(32);
            return;
        }
        killCount = selected.size();
        CpuModule cpu = app.getCpuModule();
        // killCount is set before the task starts so openCleanResult(35) can forward it when the
        // task finishes.
        cpu.getTaskRunner().clearCpuProcesses(selected, this, cpu.getTaskMarkFactory().getClearCpuProcTaskMark());
    }

    @Override
    public void onTaskFinished(ATaskMark mark, ServiceModule service, Object result) {
        // A callback arriving after the screen began finishing is dropped, so it cannot open a
        // second result screen.
        if (isFinishing()) {
            return;
        }
        if (mark instanceof ClearCpuProcTaskMark) {
            // Starts the window in which the main screen shows "cooled".
            CoolDownManager.getInstance().startCooldown();
            openCleanResult(35);
        } else if (mark instanceof RefreshCpuAppItemTaskMark) {
            // A copy of the cache items, so row positions keep indexing the same items in the same
            // order.
            apps = new ArrayList<>(app.getCpuModule().getCpuAppCache().getItems());
            if (apps.isEmpty()) {
                openCleanResult(34);
                return;
            }
            List<CharSequence> labels = new ArrayList<>();
            for (RunningAppInfo info : apps) {
                labels.add(info.getLabel());
            }
            // Labels are added in the order of apps, so row position i always refers to
            // apps.get(i).
            appList.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_multiple_choice, labels));
            for (int i = 0; i < apps.size(); i++) {
                // Restores the preselection carried by each item into the list's check marks.
                appList.setItemChecked(i, apps.get(i).isSelected());
            }
        }
    }

    /**
     * Status for the result screen: 32 cool tapped with nothing selected ("cool down completed"),
     * 33 cooled within the last 45 s ("cooling down", no countdown), 34 no heating apps, 35 the
     * selected apps were killed (their count goes along).
     */
    private void openCleanResult(int status) {
        Intent from = getIntent();
        Intent intent = new Intent(this, CpuCleanResultActivity.class);
        intent.putExtra("cpu_guard_temp_status", status);
        intent.putExtra("cpu_guard_kill_apps_cnt", killCount);
        // Only status 2 of the cool manager counts as not normal; any other value sends true.
        intent.putExtra("cpu_guard_is_normal", app.getCpuModule().getCoolManager().getStatus() != 2);
        // Forwards 1 only when the incoming efk extra is exactly 1, otherwise 0, including when it
        // is absent.
        intent.putExtra("finish_activity_from", from.getIntExtra("efk", 0) == 1 ? 1 : 0);
        // The fr extra is passed on unchanged, or null when absent.
        intent.putExtra("fr", from.getStringExtra("fr"));
        startActivity(intent);
        // Finishing here keeps the scan out of the back stack, so back from the result screen does
        // not return to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // MainActivity cleared the task when it opened this screen, so it is reopened.
        if ("fm".equals(getIntent().getStringExtra("fr"))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}

/*
 * Decides when to post the CPU guard notification and the front notification, creating each
 * notifier lazily on first use. refresh checks the guard's conditions. If cached running-app data
 * exists, it shows the notification at once. Otherwise it starts a refresh task with this object
 * as callback, and onTaskFinished shows the notification when that task's mark comes back.
 */
package com.hm.coolerx.notify;

import com.hm.base.android.mob.service.ServiceModule;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.ui.activity.CpuScanResultActivity;
import com.hm.coolerx.ui.activity.FrontCleanActivity;
import com.hm.cpu.CpuModule;
import com.hm.cpu.model.RunningAppInfo;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;

import java.util.List;

public class CpuGuardManager implements TaskCallback {
    private CoolerApp app;
    private CpuGuardNotifier guard;
    private FrontLpNotifier frontNotifier;
    private CpuModule cpuModule;

    public CpuGuardManager(CoolerApp app) {
        this.app = app;
        this.cpuModule = (CpuModule) this.app.getModule("cpu_module");
    }

    public void refresh(boolean force) {
        if (this.guard == null) {
            this.guard = new CpuGuardNotifier(this.app, cpuModule);
        }

        // shouldNotify runs first even when force is true, and when it passes it updates the daily
        // count, so forced calls can still use up the day's allowance.
        if (!this.guard.shouldNotify() && !force) {
            return;
        }
        List<RunningAppInfo> data = this.app.getCpuModule().getCpuAppCache()
                .getItems();
        if (data != null && data.size() != 0) {
            this.guard.show(CpuScanResultActivity.class);
        } else {
            RefreshCpuAppItemTaskMark mark = this.app.getCpuModule()
                    .getTaskMarkFactory().getRefreshCpuAppItemTaskMark();
            this.app.getCpuModule().getTaskRunner().refreshCpuAppItems(this, mark);
        }
    }

    public void cancelNotification() {
        if (this.guard != null)
            this.guard.cancel();
    }

    /**
     * Shows only when the front notifier's own checks pass; showFrontNotification posts without
     * them.
     */
    public void showFrontIfNeeded() {
        if (this.frontNotifier == null) {
            this.frontNotifier = new FrontLpNotifier();
        }
        this.frontNotifier.showIfNeeded(this.app, FrontCleanActivity.class);
    }

    @Override
    public void onTaskFinished(ATaskMark mark, ServiceModule service, Object result) {
        // Only shows once refresh has created the guard; other task marks are ignored.
        if ((mark instanceof RefreshCpuAppItemTaskMark)
                && this.guard != null) {
            this.guard.show(CpuScanResultActivity.class);
        }
    }

    public void refreshNow() {
        refresh(true);
    }

    public void showFrontNotification() {
        if (this.frontNotifier == null) {
            this.frontNotifier = new FrontLpNotifier();
        }

        this.frontNotifier.show(this.app, FrontCleanActivity.class);
    }
}

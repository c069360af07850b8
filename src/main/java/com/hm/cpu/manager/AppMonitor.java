/*
 * Starts a CPU app list refresh through the module's runner for each launch reported after start.
 */
package com.hm.cpu.manager;

import com.hm.cpu.CpuEnv;
import com.hm.cpu.CpuModule;

/**
 * Follows app launches once started: a launched app changes what runs, so the CPU app list is
 * refreshed.
 */
public class AppMonitor {
    private final CpuModule module;
    private boolean started;

    public AppMonitor(CpuModule module) {
        this.module = module;
    }

    public void start() {
        // Launches reported before this call are ignored, and nothing here clears the flag.
        started = true;
    }

    public void onAppLaunched(String packageName) {
        if (started && !packageName.equals(CpuEnv.packageName)) {
            // No callback is passed, so the result only updates the module's CPU app cache. The
            // shared mark lets a refresh that is already running absorb this request.
            module.getTaskRunner().refreshCpuAppItems(null,
                    module.getTaskMarkFactory().getRefreshCpuAppItemTaskMark());
        }
    }
}

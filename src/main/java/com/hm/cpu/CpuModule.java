/*
 * Builds and holds the CPU module's shared objects. The task runner fills the app cache and memory
 * stats that the getters hand out, the task mark factory supplies the marks that identify those
 * tasks, and the app monitor calls back into this module to start refreshes. Construction must
 * happen before any of them is used, because it also publishes the package name to CpuEnv.
 */
package com.hm.cpu;

import android.content.Context;

import com.hm.base.android.mob.AMApplication;
import com.hm.cpu.cooldown.CoolDownManager;
import com.hm.cpu.manager.AppMonitor;
import com.hm.cpu.manager.CoolManager;
import com.hm.cpu.model.CpuAppCache;
import com.hm.cpu.model.MemoryStats;
import com.hm.cpu.prefs.CpuPrefs;
import com.hm.cpu.task.CpuTaskMarkFactory;
import com.hm.cpu.task.CpuTaskRunner;

/**
 * The CPU and memory module, registered as "cpu_module": its tasks, the lists they fill, the
 * temperature and the cool-down state.
 */
public class CpuModule {
    private final CpuTaskMarkFactory taskMarkFactory = new CpuTaskMarkFactory();
    private final CpuAppCache cpuAppCache = new CpuAppCache();
    private final MemoryStats memoryStats = new MemoryStats();
    private final CpuTaskRunner taskRunner;
    private final CoolManager coolManager;
    private final AppMonitor appMonitor;
    private final CpuPrefs preferences;

    public CpuModule(Context context) {
        // Set first, ahead of the objects that may read it later.
        CpuEnv.packageName = context.getPackageName();
        // The runner gets the same cache and stats instances this module returns, so its results
        // show up through getCpuAppCache and getMemoryStats.
        taskRunner = new CpuTaskRunner(AMApplication.getAppInstance(), cpuAppCache, memoryStats);
        coolManager = new CoolManager(context);
        appMonitor = new AppMonitor(this);
        preferences = new CpuPrefs(context);
    }

    public CpuTaskMarkFactory getTaskMarkFactory() {
        return taskMarkFactory;
    }

    public CpuTaskRunner getTaskRunner() {
        return taskRunner;
    }

    public CpuAppCache getCpuAppCache() {
        return cpuAppCache;
    }

    public MemoryStats getMemoryStats() {
        return memoryStats;
    }

    public CoolManager getCoolManager() {
        return coolManager;
    }

    /**
     * Returns the process-wide singleton rather than an object owned by this module.
     */
    public CoolDownManager getGuardState() {
        return CoolDownManager.getInstance();
    }

    public AppMonitor getAppMonitor() {
        return appMonitor;
    }

    public CpuPrefs getPreferences() {
        return preferences;
    }
}

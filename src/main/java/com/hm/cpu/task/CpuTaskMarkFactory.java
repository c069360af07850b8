/*
 * Hands out one mark instance per task kind. The mark is created by reflection on the first
 * request and cached in the inherited markCache, keyed by the class's simple name. Every later
 * request for the same kind returns that same instance, which is what lets the runner connect a
 * new request to a task already under way.
 */
package com.hm.cpu.task;

import com.hm.base.android.mob.task.TaskManager;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.cpu.task.mark.ClearCpuProcTaskMark;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;
import com.hm.cpu.task.mark.RefreshMemoryAppItemTaskMark;

/**
 * Keeps one mark per kind of CPU task, so a second request finds the running task.
 */
public class CpuTaskMarkFactory extends TaskManager {

    public RefreshCpuAppItemTaskMark getRefreshCpuAppItemTaskMark() {
        return (RefreshCpuAppItemTaskMark) mark(RefreshCpuAppItemTaskMark.class);
    }

    public ClearCpuProcTaskMark getClearCpuProcTaskMark() {
        return (ClearCpuProcTaskMark) mark(ClearCpuProcTaskMark.class);
    }

    public RefreshMemoryAppItemTaskMark getRefreshMemoryAppItemTaskMark() {
        return (RefreshMemoryAppItemTaskMark) mark(RefreshMemoryAppItemTaskMark.class);
    }

    private ATaskMark mark(Class<? extends ATaskMark> type) {
        ATaskMark mark = markCache.get(type.getSimpleName());
        if (mark == null) {
            try {
                // Needs a public no-argument constructor; any failure becomes an
                // IllegalStateException rather than a null mark.
                mark = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            markCache.put(type.getSimpleName(), mark);
        }
        return mark;
    }
}

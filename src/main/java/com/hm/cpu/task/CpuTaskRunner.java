/*
 * Turns refresh and clear requests into background tasks of the shared base service and routes
 * their results into the CPU app cache and memory stats. Each public method passes its mark to
 * run, which reuses an existing task for that mark or creates one with a ResultHandler and
 * executes it. CpuService does the work chosen by operation id, and ResultHandler picks which
 * cache to update by the mark's type. Both refreshes share one operation id and list the same
 * running apps, so only the mark tells their results apart.
 */
package com.hm.cpu.task;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.TaskResultHandler;
import com.hm.base.android.mob.service.IService;
import com.hm.base.android.mob.task.BaseTaskService;
import com.hm.base.android.mob.task.MobTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.cpu.model.CpuAppCache;
import com.hm.cpu.model.MemoryStats;
import com.hm.cpu.model.RunningAppInfo;
import com.hm.cpu.task.mark.ClearCpuProcTaskMark;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;
import com.hm.cpu.task.mark.RefreshMemoryAppItemTaskMark;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the CPU module's tasks: the app lists are read and processes killed off the main thread;
 * the results land in the caches on the main thread before the callbacks (which may be null) hear
 * of them. A task already running for the mark is joined, not started twice.
 */
public class CpuTaskRunner extends BaseTaskService {
    /**
     * Operation ids passed to CpuService.execute; any id other than CLEAR lists the running apps.
     */
    private static final long REFRESH = 1L;
    private static final long CLEAR = 2L;

    private final CpuAppCache cpuAppCache;
    private final MemoryStats memoryStats;

    public CpuTaskRunner(AMApplication application, CpuAppCache cpuAppCache, MemoryStats memoryStats) {
        super(application, new CpuService(application));
        this.cpuAppCache = cpuAppCache;
        this.memoryStats = memoryStats;
    }

    public MobTask refreshCpuAppItems(TaskCallback callback, RefreshCpuAppItemTaskMark mark) {
        return run(callback, mark, REFRESH, service);
    }

    public MobTask refreshMemoryAppItems(TaskCallback callback, RefreshMemoryAppItemTaskMark mark) {
        // The same operation as the CPU refresh; the different mark sends the result to memory
        // stats instead.
        return run(callback, mark, REFRESH, service);
    }

    public MobTask clearCpuProcesses(List<RunningAppInfo> apps, TaskCallback callback, ClearCpuProcTaskMark mark) {
        // Only package names go to the background work, not the app objects.
        List<String> packages = new ArrayList<>();
        for (RunningAppInfo app : apps) {
            packages.add(app.getPackageName());
        }
        return run(callback, mark, CLEAR, service, packages);
    }

    private MobTask run(TaskCallback callback, ATaskMark mark, long id, Object... params) {
        // When reuseTask finds a task, no new one is created and the params given here are not
        // used.
        MobTask task = reuseTask(callback, mark);
        if (task == null) {
            task = createTask(new ResultHandler(callback), mark, id, null).execute(params);
        }
        return task;
    }

    // New lists, not edits, since screens may still show the old ones.
    private static List<RunningAppInfo> without(List<RunningAppInfo> apps, List<String> packages) {
        // The memory list stays null before its first refresh, and null passes through unchanged.
        if (apps == null) {
            return null;
        }
        List<RunningAppInfo> kept = new ArrayList<>();
        for (RunningAppInfo app : apps) {
            // For example, apps a, b and c filtered by the package list [b] keep a and c, in that
            // order.
            if (!packages.contains(app.getPackageName())) {
                kept.add(app);
            }
        }
        return kept;
    }

    private class ResultHandler extends TaskResultHandler {

        ResultHandler(TaskCallback owner) {
            super(CpuTaskRunner.this.application, owner);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleResult(TaskResult result) {
            ATaskMark mark = result.getTaskMark();
            Object value = result.getResult();
            // A null result marks the task with status 2 and leaves both caches unchanged; any
            // other result gives status 0.
            mark.setTaskStatus(value == null ? 2 : 0);
            if (value == null) {
                return;
            }
            // The cast follows the mark: refresh marks carry app lists, and any other mark here
            // carries a clear's package names.
            if (mark instanceof RefreshCpuAppItemTaskMark) {
                cpuAppCache.setItems((List<RunningAppInfo>) value);
            } else if (mark instanceof RefreshMemoryAppItemTaskMark) {
                memoryStats.setRunningApps((List<RunningAppInfo>) value);
            } else {
                // the killed apps leave both lists
                List<String> killed = (List<String>) value;
                // Both lists are filtered because the killed apps may appear in either one.
                cpuAppCache.setItems(without(cpuAppCache.getItems(), killed));
                memoryStats.setRunningApps(without(memoryStats.getRunningApps(), killed));
            }
        }
    }

    private static class CpuService implements IService {
        private final Context context;

        CpuService(Context context) {
            this.context = context;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object execute(long id, Object... args) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Kills each listed package's background processes and returns the same list, so the
            // handler knows which apps to drop.
            if (id == CLEAR) {
                List<String> packages = (List<String>) args[0];
                for (String pkg : packages) {
                    am.killBackgroundProcesses(pkg);
                }
                return packages;
            }
            return listRunningApps(am);
        }

        /**
         * The running apps other than this one and the system's, each with the memory (PSS) of
         * its processes.
         */
        private List<RunningAppInfo> listRunningApps(ActivityManager am) {
            PackageManager pm = context.getPackageManager();
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            // Insertion order keeps apps in the order their first process appears, and processes
            // that share a package merge into one entry.
            Map<String, RunningAppInfo> apps = new LinkedHashMap<>();
            // A missing process list yields an empty list rather than null, so the handler stores
            // it as a result instead of marking a failure.
            if (processes == null) {
                return new ArrayList<>();
            }
            // The pids array lines up with processes, so memory[i] below belongs to
            // processes.get(i).
            int[] pids = new int[processes.size()];
            for (int i = 0; i < pids.length; i++) {
                pids[i] = processes.get(i).pid;
            }
            // One call covers all processes and returns one entry per pid, in the same order.
            Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(pids);
            for (int i = 0; i < pids.length; i++) {
                for (String pkg : processes.get(i).pkgList) {
                    RunningAppInfo app = apps.get(pkg);
                    if (app == null) {
                        // Skipped packages are not stored, so they are checked again for each
                        // process that lists them.
                        if (pkg.equals(context.getPackageName())) {
                            continue;
                        }
                        ApplicationInfo info;
                        try {
                            info = pm.getApplicationInfo(pkg, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            // A package uninstalled since the process list was read is skipped.
                            continue;
                        }
                        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            continue;
                        }
                        app = new RunningAppInfo(info, info.loadLabel(pm), info.loadIcon(pm));
                        apps.put(pkg, app);
                    }
                    // no figures where the system gives none
                    if (memory != null) {
                        // Total PSS is in kilobytes, so a package with processes of 20000 and 5000
                        // KB ends at 25,600,000 bytes. A process that lists several packages adds
                        // its full amount to each of them.
                        app.addMemoryUsage(memory[i].getTotalPss() * 1024L);
                    }
                }
            }
            return new ArrayList<>(apps.values());
        }
    }
}

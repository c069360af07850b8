/*
 * Runs one background job per task mark and reports it back on the main thread. execute registers
 * the task in the shared running map under its mark, runs the IService on a three-thread pool, and
 * posts finish to the main looper. finish removes the mark, lets the TaskResultHandler update
 * state, then tells every callback. BaseTaskService.reuseTask uses the running map to attach more
 * callbacks to a task already in flight.
 */
package com.hm.base.android.mob.task;

import android.os.Handler;
import android.os.Looper;

import com.hm.base.android.mob.handler.TaskResultHandler;
import com.hm.base.android.mob.service.IService;
import com.hm.base.android.mob.service.ServiceModule;
import com.hm.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One run of a task, keyed by its mark: the work runs on a small pool, then the handler and the
 * callbacks hear the result on the main thread.
 */
public class MobTask {

    /**
     * At most three jobs run at once across all tasks; further jobs wait in the pool's queue.
     */
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Concurrent because execute writes it on the caller's thread while other threads may read it.
     * A mark maps to its latest started task, so starting a second task for the same mark replaces
     * the first entry.
     */
    private static final Map<ATaskMark, MobTask> RUNNING = new ConcurrentHashMap<>();

    private final ServiceModule serviceModule;
    private final TaskResultHandler handler;
    private final ATaskMark mark;
    private final long id;
    /**
     * Guarded by this, since addCallback may run while finish copies the list.
     */
    private final List<TaskCallback> callbacks = new ArrayList<>();

    public MobTask(ServiceModule serviceModule, TaskResultHandler handler, ATaskMark mark, long id) {
        this.serviceModule = serviceModule;
        this.handler = handler;
        this.mark = mark;
        this.id = id;
        // The owner, when not null, is always the first callback.
        addCallback(handler.getOwner());
    }

    public static boolean isRunning(ATaskMark mark) {
        return RUNNING.containsKey(mark);
    }

    static MobTask getRunning(ATaskMark mark) {
        return RUNNING.get(mark);
    }

    synchronized void addCallback(TaskCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * params[0] is the IService that does the work; the rest are its arguments.
     */
    public MobTask execute(Object... params) {
        final IService service = (IService) params[0];
        final Object[] args = new Object[params.length - 1];
        // Example: execute(svc, "a", 5) gives args {"a", 5}; with only the service, args is empty,
        // and with no params at all, params[0] throws.
        System.arraycopy(params, 1, args, 0, args.length);
        // Put before the job is queued, so isRunning is true from here until finish runs on the
        // main thread.
        RUNNING.put(mark, this);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    // An exception is printed and the result stays null, so the handler sees a
                    // null result rather than the error.
                    result = service.execute(id, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final TaskResult taskResult = new TaskResult(mark, result);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(taskResult);
                    }
                });
            }
        });
        return this;
    }

    private void finish(TaskResult result) {
        // Removed before the handler runs, so a handler or callback can start a new task for the
        // same mark.
        RUNNING.remove(mark);
        try {
            handler.handleResult(result);
        } catch (RuntimeException e) {
            // A handler that fails (e.g. on the null result of failed work) leaves the mark's
            // status stale, so the callbacks are not told; the app goes on.
            e.printStackTrace();
            return;
        }
        List<TaskCallback> targets;
        synchronized (this) {
            // Copying under the lock lets callbacks be added during delivery without holding the
            // lock while they run.
            targets = new ArrayList<>(callbacks);
        }
        for (TaskCallback callback : targets) {
            callback.onTaskFinished(mark, serviceModule, result.getResult());
        }
    }
}

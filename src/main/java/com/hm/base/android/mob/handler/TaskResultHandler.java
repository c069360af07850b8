/*
 * Base for per-task result handlers. MobTask calls handleResult on the main thread and, only if
 * that returns normally, passes the result on to the owner and the other callbacks.
 */
package com.hm.base.android.mob.handler;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;

/**
 * Turns a finished task's result into its mark's status on the main thread; the task then tells
 * the owner.
 */
public abstract class TaskResultHandler {

    protected final AMApplication application;
    /**
     * Added as the first callback of every MobTask built with this handler; it may be null, which
     * addCallback skips.
     */
    private final TaskCallback owner;

    public TaskResultHandler(AMApplication application, TaskCallback owner) {
        this.application = application;
        this.owner = owner;
    }

    public TaskCallback getOwner() {
        return owner;
    }

    public abstract void handleResult(TaskResult result);
}

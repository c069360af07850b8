/*
 * Base for modules that start background tasks. A subclass either joins a running task of the same
 * mark through reuseTask, or builds a new one through createTask and then calls execute on it,
 * passing the service as the first parameter.
 */
package com.hm.base.android.mob.task;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.TaskResultHandler;
import com.hm.base.android.mob.service.IService;
import com.hm.base.android.mob.service.ServiceModule;
import com.hm.base.android.mob.task.mark.ATaskMark;

/**
 * Base of the modules that start tasks whose work the given IService does.
 */
public abstract class BaseTaskService implements ServiceModule {

    protected AMApplication application;
    protected IService service;

    public BaseTaskService(AMApplication application, IService service) {
        this.application = application;
        this.service = service;
    }

    /**
     * Returns the running task of the mark (null if none), which will also tell the callback.
     */
    public MobTask reuseTask(TaskCallback callback, ATaskMark mark) {
        // Reads MobTask's shared running map. addCallback skips null and duplicate callbacks, so
        // calling this twice with the same callback still tells it only once.
        MobTask task = MobTask.getRunning(mark);
        if (task != null) {
            task.addCallback(callback);
        }
        return task;
    }

    /**
     * A task not yet started; it tells the handler's owner. No caller uses extra (always null).
     */
    public MobTask createTask(TaskResultHandler handler, ATaskMark mark, long id, Object extra) {
        // The new task is not in the running map until its execute is called, so reuseTask cannot
        // find it before then.
        return new MobTask(this, handler, mark, id);
    }
}

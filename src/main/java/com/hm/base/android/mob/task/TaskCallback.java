/*
 * Gets the mark, the module that started the task and the raw work result, which is null when the
 * work threw.
 */
package com.hm.base.android.mob.task;

import com.hm.base.android.mob.service.ServiceModule;
import com.hm.base.android.mob.task.mark.ATaskMark;

/**
 * Told on the main thread when a task has finished and its result has been handled.
 */
public interface TaskCallback {

    void onTaskFinished(ATaskMark mark, ServiceModule service, Object result);
}

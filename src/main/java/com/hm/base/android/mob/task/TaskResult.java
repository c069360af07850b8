/*
 * An immutable pair, built on the worker thread and read on the main thread by the handler.
 */
package com.hm.base.android.mob.task;

import com.hm.base.android.mob.task.mark.ATaskMark;

/**
 * What a task's work returned (null when the work threw), with the task's mark.
 */
public class TaskResult {

    private final ATaskMark taskMark;
    /**
     * The value IService.execute returned, possibly null.
     */
    private final Object result;

    public TaskResult(ATaskMark taskMark, Object result) {
        this.taskMark = taskMark;
        this.result = result;
    }

    public Object getResult() {
        return result;
    }

    public ATaskMark getTaskMark() {
        return taskMark;
    }
}

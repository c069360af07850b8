/*
 * Key of MobTask's running map; as long as Object's equals is kept, only the same mark instance
 * matches.
 */
package com.hm.base.android.mob.task.mark;

/**
 * Identifies one kind of task and carries the status of its last run: 0 ok, 2 failed,
 * -1 until a run has been handled.
 */
public abstract class ATaskMark {

    private int taskStatus = -1;

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}

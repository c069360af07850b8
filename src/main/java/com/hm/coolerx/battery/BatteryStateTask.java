/*
 * Maps an integer task result onto the task mark's status: a result of 1 sets status 0, and any
 * other result sets status 2.
 */
package com.hm.coolerx.battery;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.TaskResultHandler;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;

public class BatteryStateTask extends TaskResultHandler {
    public BatteryStateTask(AMApplication application, TaskCallback owner) {
        super(application, owner);
    }

    @Override
    public void handleResult(TaskResult task) {
        Integer result = (Integer) task.getResult();
        task.getTaskMark().setTaskStatus(
                (result == 1) ? 0
                        : 2);
    }
}

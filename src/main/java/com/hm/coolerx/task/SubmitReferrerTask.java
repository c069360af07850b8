/*
 * Starts the background task tied to a SubmitReferrerTaskMark, or reattaches the callback to it
 * when that mark's task is already running. A new task is built around a BatteryStateTask and
 * executed with the service, referrer string and referrer time.
 */
package com.hm.coolerx.task;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.IService;
import com.hm.base.android.mob.task.BaseTaskService;
import com.hm.base.android.mob.task.MobTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.coolerx.battery.BatteryStateTask;
import com.hm.coolerx.task.mark.SubmitReferrerTaskMark;

public class SubmitReferrerTask extends BaseTaskService {

	public SubmitReferrerTask(AMApplication application, IService service) {
		super(application, service);
	}

	public MobTask submitReferrer(TaskCallback callback, SubmitReferrerTaskMark mark, String referrer, long referrerTime) {
		MobTask task = null;
		try {
			if (MobTask.isRunning(mark)) {
				task = reuseTask(callback, mark);
			} else {
				task = createTask(
						new BatteryStateTask(application, callback),
						mark, 1511860031L, null);
				task.execute(service, referrer, referrerTime);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return task;
	}
}

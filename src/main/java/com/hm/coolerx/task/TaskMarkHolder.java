/*
 * Creates one SubmitReferrerTaskMark on first request and stores it in markCache under the class's
 * simple name, so every later call returns that same instance.
 */
package com.hm.coolerx.task;

import com.hm.base.android.mob.task.TaskManager;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.coolerx.task.mark.SubmitReferrerTaskMark;

public class TaskMarkHolder<T extends ATaskMark> extends TaskManager {

	public SubmitReferrerTaskMark getSubmitReferrerTaskMark() {
		SubmitReferrerTaskMark	mark = (SubmitReferrerTaskMark) markCache.get(SubmitReferrerTaskMark.class.getSimpleName());
		if (mark == null) {
			mark = new SubmitReferrerTaskMark ();
			markCache.put(SubmitReferrerTaskMark.class.getSimpleName(), mark);
		}
		return mark;
	}



}

package com.hm.coolerx.task.mark;

import com.hm.base.android.mob.task.mark.ATaskMark;

/** Marks the task that submits the stored install referrer. */
public class SubmitReferrerTaskMark extends ATaskMark {
}

/*
 * Empty ATaskMark subclass; only its distinct type sets it apart.
 */
package com.hm.cpu.task.mark;

import com.hm.base.android.mob.task.mark.ATaskMark;

public class ClearCpuProcTaskMark extends ATaskMark {
}

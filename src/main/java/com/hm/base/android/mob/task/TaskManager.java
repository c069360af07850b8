/*
 * Only the name-to-mark map, which starts empty and is left for subclasses to fill and read.
 */
package com.hm.base.android.mob.task;

import com.hm.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds task marks by name, so each kind of task keeps one mark.
 */
public class TaskManager {

    protected Map<String, ATaskMark> markCache = new HashMap<>();
}

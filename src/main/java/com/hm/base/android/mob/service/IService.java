/*
 * Whatever execute returns becomes the TaskResult; a thrown exception makes that result null.
 */
package com.hm.base.android.mob.service;

/**
 * Does a task's work; called off the main thread with the task id and the task's arguments.
 */
public interface IService {

    Object execute(long id, Object... args) throws Exception;
}

package com.hm.base.android.mob.service;

/**
 * Marks a module that runs tasks; it is handed to TaskCallback.onTaskFinished.
 */
public interface ServiceModule {
}

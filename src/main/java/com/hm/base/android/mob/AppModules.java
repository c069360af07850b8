package com.hm.base.android.mob;

/**
 * The container of an application's own singletons, built by AMApplication.createAppModules.
 */
public interface AppModules {
}

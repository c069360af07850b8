/*
 * Maps a module key to a new module instance, or to null.
 */
package com.hm.base.android.mob;

/**
 * Supplies the keyed modules that AMApplication registers at init.
 */
public interface ModuleProvider {

    Object createModule(String key);
}

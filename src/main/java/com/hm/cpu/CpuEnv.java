/*
 * Stores the app's package name statically so the module's classes can read it without a Context.
 */
package com.hm.cpu;

/**
 * Values the CPU module shares with the app; set when the module is built.
 */
public class CpuEnv {
    /**
     * Null until a CpuModule is constructed.
     */
    public static String packageName;
}

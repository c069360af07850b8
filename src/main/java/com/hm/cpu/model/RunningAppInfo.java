/*
 * A mutable record for one running app, built by the task runner and read by the list screens.
 */
package com.hm.cpu.model;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * One running app: its package, label, icon, memory in bytes, and whether it is picked for
 * clearing (picked by default).
 */
public class RunningAppInfo {
    private final ApplicationInfo appInfo;
    private final CharSequence label;
    private final Drawable icon;
    /**
     * Bytes summed across all of the app's processes; starts at 0.
     */
    private long memoryUsage;
    /**
     * New entries start selected, so selected counts include every app until some are deselected.
     */
    private boolean selected = true;

    public RunningAppInfo(ApplicationInfo appInfo, CharSequence label, Drawable icon) {
        this.appInfo = appInfo;
        this.label = label;
        this.icon = icon;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    /**
     * The app's own details (label and icon) are kept on this object.
     */
    public RunningAppInfo getApp() {
        // Returns this same object, not a copy.
        return this;
    }

    public String getPackageName() {
        return appInfo.packageName;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getMemoryUsage() {
        return memoryUsage;
    }

    public void addMemoryUsage(long bytes) {
        // Adds rather than sets, because each of the app's processes contributes its share.
        memoryUsage += bytes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

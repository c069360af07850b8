// Stand-in for the ad SDK's package install/remove event.
package com.hm.ad.bean;

import android.graphics.drawable.Drawable;

public class PackageEvent {
    private final String action;
    private final Drawable icon;
    private final CharSequence label;
    private final long memorySize;

    public PackageEvent(String action, Drawable icon, CharSequence label, long memorySize) {
        this.action = action;
        this.icon = icon;
        this.label = label;
        this.memorySize = memorySize;
    }

    /** Intent.ACTION_PACKAGE_ADDED or ACTION_PACKAGE_REMOVED. */
    public String getAction() {
        return action;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getLabel() {
        return label;
    }

    /** In bytes. */
    public long getMemorySize() {
        return memorySize;
    }
}

/*
 * A Robolectric shadow bound to WallpaperManager through @Implements; its only @Implementation
 * method makes getDrawable return null for every caller.
 */
package com.hm.coolerx;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host setting: Robolectric 4.18.1's own WallpaperManager shadow needs an SDK 36 class, so
 * WallpaperManager.getInstance fails on SDK 35 (SmartChargingActivity reads the wallpaper). This
 * one stands in for it: a phone with no wallpaper set.
 */
@Implements(WallpaperManager.class)
public class ShadowNoWallpaper {

    @Implementation
    protected Drawable getDrawable() {
        return null;
    }
}

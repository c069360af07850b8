// Stand-in for the swipe-ad SDK: shows no ad and keeps its on/off switch.
package com.swipe.sdk;

import android.content.Context;
import android.view.View;

import com.hm.ad.ADModule;

public class SwipeAdManager {
    private static final SwipeAdManager INSTANCE = new SwipeAdManager();

    private boolean enabled;

    public static SwipeAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ADModule adModule) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShowing() {
        return false;
    }

    public void show(View adView) {
    }
}

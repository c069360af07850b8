// Stand-in for the ad SDK's ad item.
package com.hm.adsbuisiness.model;

public class AdItem {
    private boolean enabled;

    public AdItem() {
    }

    public AdItem(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

// Stand-in for the ad SDK's ad item.
package com.hm.adsbuisiness.model;

public class AdItem {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}

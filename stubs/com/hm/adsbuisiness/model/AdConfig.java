// Stand-in for the ad SDK's per-id config.
package com.hm.adsbuisiness.model;

public class AdConfig {
    private float reloadIntervalHours;

    public float getReloadIntervalHours() {
        return reloadIntervalHours;
    }
}

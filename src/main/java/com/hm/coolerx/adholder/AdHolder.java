package com.hm.coolerx.adholder;

import com.hm.ad.bean.PackageEvent;
import com.hm.coolerx.CoolerApp;

/**
 * Holds at most one PackageEvent. It is null until setAd is called.
 */
public class AdHolder {
    private PackageEvent ad;

    public AdHolder(CoolerApp app) {
    }

    public PackageEvent getAd() {
        return ad;
    }

    public void setAd(PackageEvent ad) {
        this.ad = ad;
    }
}

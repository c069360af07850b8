/*
 * Holds one package event in memory for later reading; the app passed to the constructor is not
 * kept.
 */
package com.hm.coolerx.adholder;

import com.hm.ad.bean.PackageEvent;
import com.hm.coolerx.CoolerApp;

public class AdHolder {
    private PackageEvent packageEvent;

    public AdHolder(CoolerApp app) {
    }

    public PackageEvent getAd() {
        return packageEvent;
    }

    public void setAd(PackageEvent packageEvent) {
        this.packageEvent = packageEvent;
    }
}

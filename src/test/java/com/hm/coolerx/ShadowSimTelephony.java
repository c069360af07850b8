/*
 * Extends Robolectric's TelephonyManager shadow, so every other call keeps its behavior. Only
 * getSimOperatorName is overridden: a name that is set passes through, and null becomes an empty
 * string.
 */
package com.hm.coolerx;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Host setting: a phone without a SIM answers an empty operator name, where Robolectric's
 * TelephonyManager answers null (CoolerApp URL-encodes the name at start).
 */
@Implements(TelephonyManager.class)
public class ShadowSimTelephony extends ShadowTelephonyManager {

    @Implementation
    @Override
    protected String getSimOperatorName() {
        String name = super.getSimOperatorName();
        return name == null ? "" : name;
    }
}

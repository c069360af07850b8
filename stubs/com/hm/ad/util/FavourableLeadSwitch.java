// Stand-in for the ad SDK's favourable-lead switch: off.
package com.hm.ad.util;

public class FavourableLeadSwitch {
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}

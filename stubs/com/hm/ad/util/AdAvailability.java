// Stand-in for the ad SDK's availability check: no ad is available.
package com.hm.ad.util;

public class AdAvailability {
    public static boolean isAvailable() {
        return false;
    }
}

// Stand-in for the ad SDK's ad filter: lets no ad through.
package com.hm.ad.filter;

import com.hm.adsbuisiness.model.AdItem;

public class AdFilter {
    public void refresh() {
    }

    /** Accepts null. */
    public boolean isAllowed(AdItem item) {
        return false;
    }
}

// Stand-in for the ad SDK's item checker: no ad item is available.
package com.hm.ad.check;

import android.content.Context;

import com.hm.ad.ADModule;
import com.hm.adsbuisiness.model.AdItem;

public class AdItemChecker {
    public AdItemChecker(Context context, ADModule adModule) {
    }

    public boolean isAvailable(AdItem item) {
        return false;
    }
}

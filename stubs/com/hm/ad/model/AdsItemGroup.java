// Stand-in for the ad SDK's item group: always empty.
package com.hm.ad.model;

import com.hm.adsbuisiness.model.AdItem;

import java.util.Collections;
import java.util.List;

public class AdsItemGroup {
    public List<AdItem> getItems() {
        return Collections.emptyList();
    }
}

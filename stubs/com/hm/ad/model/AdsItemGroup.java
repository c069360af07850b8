// Stand-in for the ad SDK's item group: holds the items it is given.
package com.hm.ad.model;

import com.hm.adsbuisiness.model.AdItem;

import java.util.List;

public class AdsItemGroup {
    private final List<AdItem> items;

    public AdsItemGroup(List<AdItem> items) {
        this.items = items;
    }

    public List<AdItem> getItems() {
        return items;
    }
}

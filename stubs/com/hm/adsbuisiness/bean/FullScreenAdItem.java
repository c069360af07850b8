// Stand-in for the ad SDK's full-screen ad item.
package com.hm.adsbuisiness.bean;

import com.hm.adsbuisiness.model.AdItem;

public class FullScreenAdItem extends AdItem {
}

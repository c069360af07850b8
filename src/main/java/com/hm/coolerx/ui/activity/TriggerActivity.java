package com.hm.coolerx.ui.activity;

/**
 * Opened by MainActivity's toolbar trigger icon. Its offers come from the ad SDK too, so it is the
 * same note screen as FavourableLeadActivity.
 */
public class TriggerActivity extends FavourableLeadActivity {
}

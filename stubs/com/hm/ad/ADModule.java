// Stand-in for the ad SDK's module ("ad_module"): serves no ad and keeps what the app sets.
package com.hm.ad;

import android.content.Context;
import android.view.View;

import com.hm.ad.filter.AdFilter;
import com.hm.ad.model.AdsItemGroup;
import com.hm.adsbuisiness.model.AdItem;

import java.util.Collections;

public class ADModule {
    private final AdSlots adSlots = new AdSlots();
    private final AdViewManager adViewManager = new AdViewManager();
    private final InterstitialManager interstitialManager = new InterstitialManager();
    private final FeatureSwitches featureSwitches = new FeatureSwitches();
    private final AdState adState = new AdState();
    private final ConfigHelper configHelper = new ConfigHelper();
    private final AdGroupProvider adGroupProvider = new AdGroupProvider();
    private final AdStyles adStyles = new AdStyles();

    public ADModule(Context context) {
    }

    // True so the splash goes on to the main screen without waiting for an SDK message.
    public boolean isSplashAdEnabled() {
        return true;
    }

    public AdSlots getAdSlots() {
        return adSlots;
    }

    public AdViewManager getAdViewManager() {
        return adViewManager;
    }

    public InterstitialManager getInterstitialManager() {
        return interstitialManager;
    }

    public FeatureSwitches getFeatureSwitches() {
        return featureSwitches;
    }

    public AdState getAdState() {
        return adState;
    }

    public ConfigHelper getConfigHelper() {
        return configHelper;
    }

    public AdGroupProvider getAdGroupProvider() {
        return adGroupProvider;
    }

    public AdStyles getAdStyles() {
        return adStyles;
    }

    /** Result-page slots (1xx): none is ever filled. */
    public static class AdSlots {
        public void markSlotShown(int slot) {
        }

        /** Whether an ad is pending for the slot. */
        public boolean checkSlot(int slot, boolean force) {
            return false;
        }

        public View getSlotView(int slot) {
            return null;
        }

        public void requestAd(int slot) {
        }
    }

    /** Scene ad views (2xx): nothing loads. */
    public static class AdViewManager {
        public void load(int scene, boolean force) {
        }

        public void loadAdWithSource(int scene, boolean force, int source) {
        }

        public View getAdView(int scene) {
            return null;
        }

        public View showAd(int scene) {
            return null;
        }

        public void destroyAd(int scene) {
        }
    }

    public static class InterstitialManager {
        /** Whether an ad is on its way; none ever is. */
        public boolean show(int slot, boolean force) {
            return false;
        }

        public void release(int slot) {
        }
    }

    public static class FeatureSwitches {
        private boolean smartChargeEnabled;
        private boolean optionEnabled;
        private boolean handLineEnabled;
        private boolean swipeEnabled;
        private boolean chargeEnabled;
        private boolean monitorEnabled;

        public void setSmartChargeEnabled(boolean enabled) {
            smartChargeEnabled = enabled;
        }

        public void setOptionEnabled(boolean enabled) {
            optionEnabled = enabled;
        }

        public void setHandLineEnabled(boolean enabled) {
            handLineEnabled = enabled;
        }

        public void setSwipeEnabled(boolean enabled) {
            swipeEnabled = enabled;
        }

        public void setChargeEnabled(boolean enabled) {
            chargeEnabled = enabled;
        }

        public void setMonitorEnabled(boolean enabled) {
            monitorEnabled = enabled;
        }
    }

    public static class AdState {
        private boolean showFlag;
        private boolean loadFlag;
        private boolean closeFlag;

        public void setShowFlag(boolean flag) {
            showFlag = flag;
        }

        public void setLoadFlag(boolean flag) {
            loadFlag = flag;
        }

        public void setCloseFlag(boolean flag) {
            closeFlag = flag;
        }
    }

    public static class ConfigHelper {
        // Charging is an app feature and runs; the smart-cool ad stays off.
        private final FeatureConfig chargingConfig = new FeatureConfig(true, true);
        private final FeatureConfig smartCoolAdConfig = new FeatureConfig(false, false);
        private final AdFilter adFilter = new AdFilter();

        public FeatureConfig getChargingConfig() {
            return chargingConfig;
        }

        public FeatureConfig getSmartCoolAdConfig() {
            return smartCoolAdConfig;
        }

        public AdFilter getAdFilter() {
            return adFilter;
        }
    }

    public static class FeatureConfig {
        private final boolean enabled;
        private final boolean defaultOn;

        FeatureConfig(boolean enabled, boolean defaultOn) {
            this.enabled = enabled;
            this.defaultOn = defaultOn;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isDefaultOn() {
            return defaultOn;
        }
    }

    public static class AdGroupProvider {
        private final AdsItemGroup emptyGroup = new AdsItemGroup(Collections.<AdItem>emptyList());
        // The charging screen's scene, on as its charging config is: one enabled item, no ad content.
        private final AdsItemGroup chargingGroup = new AdsItemGroup(Collections.singletonList(new AdItem(true)));

        /** Never null; every group but 210 is empty. */
        public AdsItemGroup getGroup(int id) {
            return id == 210 ? chargingGroup : emptyGroup;
        }
    }

    public static class AdStyles {
        private final AdSwitch adSwitch = new AdSwitch();

        public AdSwitch getAdSwitch() {
            return adSwitch;
        }
    }

    public static class AdSwitch {
        public boolean isOn() {
            return false;
        }
    }
}

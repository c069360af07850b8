// Stand-in for the ad SDK's entry point: loads no config and keeps what the app sets.
package com.hm.ads.sdk;

import android.content.Context;

import com.hm.adsbuisiness.model.AdConfig;
import com.hm.adtools.info.ReinstallInfo;

public class AdsSdk {
    private static final AdsSdk INSTANCE = new AdsSdk();

    private final TrueUserChecker trueUserChecker = new TrueUserChecker();
    private final ReinstallInfo reinstallInfo = new ReinstallInfo();
    private String channel = "";
    private boolean debug;

    public static AdsSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void onPhoneStateGranted() {
    }

    public void onStorageGranted() {
    }

    public void onAllGranted() {
    }

    /** No config is ever served. */
    public AdConfig getConfig(long id) {
        return null;
    }

    public boolean hasChannel() {
        return !channel.isEmpty();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** "" until set. */
    public String getChannel() {
        return channel;
    }

    public void enableDebug() {
        debug = true;
    }

    public TrueUserChecker getTrueUserChecker() {
        return trueUserChecker;
    }

    public String getTrueUserInfo() {
        return "";
    }

    public ReinstallInfo getReinstallInfo() {
        return reinstallInfo;
    }

    public static class TrueUserChecker {
        private boolean reported;

        public boolean isReported() {
            return reported;
        }
    }
}

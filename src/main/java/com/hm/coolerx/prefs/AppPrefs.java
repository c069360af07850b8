/*
 * Wraps one private preferences file with a typed getter and setter per key, each setter writing
 * with apply. The first AppPrefs built in a process also decides, once, whether this is the app's
 * first run. It reads the launched flag, keeps the answer in a static, and sets the flag so that
 * later processes see false.
 */
package com.hm.coolerx.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags and values (CoolerApp.getAppPrefs()), one SharedPreferences key
 * each.
 */
public class AppPrefs {

    private static final String KEY_LAUNCHED = "launched";

    // Whether this process is the app's first run; fixed by the first instance of the process.
    private static Boolean firstRun;

    private final SharedPreferences prefs;

    /**
     * Every instance opens the same file; only the first one in the process sets firstRun.
     */
    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // The class lock keeps two instances created at the same time from both reading the flag
        // before either has set it.
        synchronized (AppPrefs.class) {
            if (firstRun == null) {
                // Example: on a fresh install, launched is absent, so firstRun is true; the flag
                // is then written, and the next process start reads true and gets false.
                firstRun = !prefs.getBoolean(KEY_LAUNCHED, false);
                // apply updates the in-memory values at once and writes to disk in the background.
                putBoolean(KEY_LAUNCHED, true);
            }
        }
    }

    private void putBoolean(String key, boolean value) {
        // Each put helper opens and applies its own edit, so setting several keys makes several
        // writes.
        prefs.edit().putBoolean(key, value).apply();
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getInstallReferrer() {
        // Returns the empty string when nothing was stored, never null.
        return prefs.getString("install_referrer", "");
    }

    public void setInstallReferrer(String referrer) {
        putString("install_referrer", referrer);
    }

    public long getReferrerTime() {
        // 0 until a time has been saved.
        return prefs.getLong("referrer_time", 0L);
    }

    public void setReferrerTime(long time) {
        putLong("referrer_time", time);
    }

    public boolean isDebug() {
        return prefs.getBoolean("debug", false);
    }

    public void setDebug(boolean debug) {
        putBoolean("debug", debug);
    }

    public void setConversionData(String data) {
        putString("conversion_data", data);
    }

    public void setAttributionData(String data) {
        putString("attribution_data", data);
    }

    public String getDeviceId() {
        // null until setDeviceId has stored one, unlike the referrer getter.
        return prefs.getString("device_id", null);
    }

    public void setDeviceId(String deviceId) {
        putString("device_id", deviceId);
    }

    /** True until the charging config's default-on has been applied once. */
    public boolean isSmartChargingDefault() {
        return prefs.getBoolean("smart_charging_default", true);
    }

    public void setSmartChargingDefault(boolean value) {
        putBoolean("smart_charging_default", value);
    }

    /** Whether the charging (lock) screen opens when power is connected. */
    public boolean isLockScreenEnabled() {
        // Defaults to false, so the charging screen stays off until it is enabled.
        return prefs.getBoolean("lock_screen_enabled", false);
    }

    public void setLockScreenEnabled(boolean enabled) {
        putBoolean("lock_screen_enabled", enabled);
    }

    /** The smart cool feature; it excludes the option and hand line features. */
    public boolean isSmartChargeEnabled() {
        return prefs.getBoolean("smart_charge_enabled", false);
    }

    public void setSmartChargeEnabled(boolean enabled) {
        putBoolean("smart_charge_enabled", enabled);
    }

    public boolean isOptionEnabled() {
        // Option and hand line default to on, while smart charge and swipe default to off.
        return prefs.getBoolean("option_enabled", true);
    }

    public void setOptionEnabled(boolean enabled) {
        putBoolean("option_enabled", enabled);
    }

    public boolean isHandLineEnabled() {
        return prefs.getBoolean("hand_line_enabled", true);
    }

    public void setHandLineEnabled(boolean enabled) {
        putBoolean("hand_line_enabled", enabled);
    }

    public boolean isSwipeEnabled() {
        return prefs.getBoolean("swipe_enabled", false);
    }

    public void setSwipeEnabled(boolean enabled) {
        putBoolean("swipe_enabled", enabled);
    }

    public boolean isMemoryDotClicked() {
        return prefs.getBoolean("memory_dot_clicked", false);
    }

    public void setMemoryDotClicked(boolean clicked) {
        putBoolean("memory_dot_clicked", clicked);
    }

    public boolean isFavourableLeadDisabled() {
        return prefs.getBoolean("favourable_lead_disabled", false);
    }

    public long getFavourableLeadTime() {
        return prefs.getLong("favourable_lead_time", 0L);
    }

    public void setFavourableLeadTime(long time) {
        putLong("favourable_lead_time", time);
    }

    public boolean isTriggerRead() {
        return prefs.getBoolean("trigger_read", false);
    }

    public void setTriggerRead(boolean read) {
        putBoolean("trigger_read", read);
    }

    public boolean isGuideFinished() {
        return prefs.getBoolean("guide_finished", false);
    }

    public void setGuideFinished(boolean finished) {
        putBoolean("guide_finished", finished);
    }

    public void setGuidePending(boolean pending) {
        putBoolean("guide_pending", pending);
    }

    public boolean isFirstRun() {
        // Never null here, because creating any AppPrefs instance runs the constructor, which sets
        // firstRun.
        return firstRun;
    }

    public boolean isCoolDownRequired() {
        // Defaults to true when the key was never written.
        return prefs.getBoolean("cool_down_required", true);
    }

    /**
     * Writes cool_down_running, a separate key from the cool_down_required that isCoolDownRequired
     * reads.
     */
    public void setCoolDownRunning(boolean running) {
        putBoolean("cool_down_running", running);
    }
}

/*
 * Stores start-up values (product id, channel, language and an enabled flag) in a private
 * SharedPreferences file, one fixed key per setter.
 */
package com.hm.coolerx.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.hm.base.android.mob.device.DeviceInfoSink;

/** The settings CoolerApp fills at start (product, encoded channel, language), kept in SharedPreferences. */
public class SettingsStore implements DeviceInfoSink {

    private final SharedPreferences prefs;

    public SettingsStore(Context context) {
        // The file and key names must stay the same, or values written earlier are no longer
        // found.
        prefs = context.getSharedPreferences("settings_store", Context.MODE_PRIVATE);
    }

    public void setProductId(String productId) {
        // Each setter applies its own edit, which updates memory at once and writes to disk in the
        // background; a later call overwrites the same key.
        prefs.edit().putString("product_id", productId).apply();
    }

    public void setChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }

    public void setLanguage(String language) {
        prefs.edit().putString("language", language).apply();
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }
}

/*
 * Builds a fresh module for each of the three keys that AMApplication asks for, all sharing the
 * given context.
 */
package com.hm.coolerx.module;

import android.content.Context;

import com.hm.ad.ADModule;
import com.hm.base.android.mob.ModuleProvider;
import com.hm.cpu.CpuModule;

import easy.weather.WeatherModule;

/**
 * Creates the keyed modules the app registers at init.
 */
public class FeatureModule implements ModuleProvider {

    private final Context context;

    public FeatureModule(Context context) {
        this.context = context;
    }

    @Override
    public Object createModule(String key) {
        // A null key throws a NullPointerException, as any string switch does.
        switch (key) {
            case "cpu_module":
                return new CpuModule(context);
            case "ad_module":
                return new ADModule(context);
            case "weather_module":
                return new WeatherModule(context);
            default:
                // Any other key gives null, which AMApplication stores as that key's module.
                return null;
        }
    }
}

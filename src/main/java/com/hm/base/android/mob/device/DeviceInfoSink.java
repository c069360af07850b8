package com.hm.base.android.mob.device;

/**
 * Receives the app's settings at init (the application's getDeviceInfoSink).
 */
public interface DeviceInfoSink {
}

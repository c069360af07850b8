/*
 * Plain holder of device and app facts, written field by field through its setters during init.
 * Nothing in the class reads the values back or converts them; each setter stores exactly what it
 * is given.
 */
package com.hm.base.android.mob.device;

/**
 * Facts about the device and the installed app, filled once at init.
 */
public class DeviceInfo {

    /**
     * The String fields stay null and the two int fields stay 0 until their setters are called, so
     * a value that init did not fill reads as null or 0.
     */
    private String imsi;
    private String deviceId;
    private String macAddress;
    private String model;
    private String brand;
    private String operator;
    private String versionName;
    private int versionCode;
    private String osVersion;
    private String sdkVersion;
    private String cpuAbi;
    private String resolution;
    private String density;
    private int timeZoneOffset;
    private String androidId;

    /**
     * No validation here or in any other setter: null or any text is stored as given and replaces
     * the earlier value.
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}

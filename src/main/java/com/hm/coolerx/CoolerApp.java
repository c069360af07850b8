/*
 * Sets up the application: it installs multidex, builds a ModuleRegistry that backs every module
 * accessor, and in onInit wires attribution, the ad SDK and the CPU app monitor. Its
 * initDeviceInfo and initSettings overrides fill the device record and the settings record.
 * handleMessage dispatches on integer what codes to start activities, load or attach ad views,
 * record stats and update prefs, and most handled branches set msg.arg1 to one shared code. The
 * install referrer flows from a message or the attribution callback into AppPrefs, and a task
 * submits it; when that task finishes with status 0 the stored referrer is cleared.
 */
package com.hm.coolerx;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.hm.ad.ADModule;
import com.hm.ad.core.AdInitializer;
import com.hm.ad.core.AdLauncher;
import com.hm.ad.core.AdMessage;
import com.hm.ad.bean.PackageEvent;
import com.hm.adtools.info.ReinstallInfo;
import com.hm.ads.sdk.AdsSdk;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.AppModules;
import com.hm.base.android.mob.ModuleProvider;
import com.hm.base.android.mob.device.DeviceInfo;
import com.hm.base.android.mob.device.DeviceInfoSink;
import com.hm.base.android.mob.service.ServiceModule;
import com.hm.base.android.mob.task.TaskManager;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.base.android.mob.util.DeviceUtil;
import com.hm.base.android.mob.util.PermissionUtil;
import com.hm.coolerx.adholder.AdHolder;
import com.hm.coolerx.codec.StringCodec;
import com.hm.coolerx.module.FeatureHub;
import com.hm.coolerx.module.FeatureModule;
import com.hm.coolerx.module.ModuleRegistry;
import com.hm.coolerx.notify.CpuGuardManager;
import com.hm.coolerx.prefs.AppPrefs;
import com.hm.coolerx.prefs.SettingsStore;
import com.hm.coolerx.stats.StatsTracker;
import com.hm.coolerx.task.SubmitReferrerTask;
import com.hm.coolerx.task.TaskMarkHolder;
import com.hm.coolerx.task.mark.SubmitReferrerTaskMark;
import com.hm.coolerx.ui.activity.SmartChargingActivity;
import com.hm.coolerx.ui.activity.SmartCoolActivity;
import com.hm.coolerx.ui.activity.SmartMonitorActivity;
import com.hm.coolerx.ui.view.HintView;
import com.hm.coolerx.ui.view.OverlayView;
import com.hm.coolerx.ui.view.ViewModule;
import com.hm.cpu.CpuModule;
import com.hm.cpu.prefs.CoolDownTimer;
import com.swipe.sdk.SwipeAdManager;

import easy.weather.WeatherModule;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CoolerApp extends AMApplication {

    /**
     * Set in onInit, so getInstance returns null until onInit has run.
     */
    private static CoolerApp instance;

    public static CoolerApp getInstance() {
        return instance;
    }

    private ModuleRegistry moduleRegistry;

    @Override
    protected AppModules createAppModules() {
        return createModuleRegistry();
    }

    @Override
    public ModuleProvider getModuleProvider() {
        return getFeatureModule();
    }

    @Override
    public TaskManager getTaskManager() {
        return getTaskMarkHolder();
    }

    @Override
    public DeviceInfoSink getDeviceInfoSink() {
        return getSettingsStore();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the secondary dex files are loaded before any class in
        // them is touched.
        MultiDex.install(this);
    }

    protected ModuleRegistry createModuleRegistry() {
        moduleRegistry = new ModuleRegistry(this);
        return moduleRegistry;
    }

    @Override
    public int getDevKeyRes() {
        return R.string.af_dev_key;
    }

    @Override
    public int getAppIdRes() {
        return R.string.google_app_id;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    protected void onInit() throws Exception {
        super.onInit();
        instance = this;
        // Attribution and the ad SDK are set up after super.onInit, so prefs and modules built by
        // the base initialisation are already available to their callbacks.
        initAppsFlyer();
        initAdSdk();
        initHooks();

        //after Super init
        getCpuModule().getAppMonitor().start();
        FeatureHub.getInstance(this).init();
    }

    public FeatureHub getFeatureHub() {
        // Reads the field rather than getAppModules, so it depends on createModuleRegistry having
        // run.
        return moduleRegistry.getFeatureHub();
    }

    @Override
    public void onTaskFinished(ATaskMark mark, ServiceModule service, Object result) {
        if (mark instanceof SubmitReferrerTaskMark) {
            // Status 0 clears the stored referrer to an empty string, and submitReferrer skips
            // empty referrers, so the same referrer is not sent again.
            if (mark.getTaskStatus() == 0) {
                getAppPrefs().setInstallReferrer("");
            } else {
                mark.getTaskStatus();
            }
        }
    }

    @Override
    protected void postHandleMessage(Message msg) {
    }

    public AppPrefs getAppPrefs() {
        return ((ModuleRegistry) getAppModules()).getAppPrefs();
    }

    public FeatureModule getFeatureModule() {
        return ((ModuleRegistry) getAppModules()).getFeatureModule();
    }

    public SubmitReferrerTask getSubmitReferrerTask() {
        return ((ModuleRegistry) getAppModules()).getSubmitReferrerTask();
    }

    public TaskMarkHolder getTaskMarkHolder() {
        return ((ModuleRegistry) getAppModules()).getTaskMarkHolder();
    }

    public SettingsStore getSettingsStore() {
        return ((ModuleRegistry) getAppModules()).getSettingsStore();
    }

    public CpuGuardManager getCpuGuardManager() {
        return ((ModuleRegistry) getAppModules()).getCpuGuardManager();
    }

    public ViewModule getViewModule() {
        return ((ModuleRegistry) getAppModules()).getViewModule();
    }

    public AdHolder getAdHolder() {
        return ((ModuleRegistry) getAppModules()).getAdHolder();
    }

    @Override
    protected void initDeviceInfo() throws Exception {
        // The device record is filled before startAdSdk, which only switches the SDK to debug when
        // prefs ask for it.
        fillAppInfo(getDeviceInfo());
        startAdSdk();
    }

    @Override
    protected void initSettings() throws Exception {
        // Settings are written first, then any referrer left in prefs from an earlier run is
        // submitted.
        fillSettings(getSettingsStore());
        submitReferrer(getAppPrefs());
    }

    // Reports stats carried by an ad message; returns true when the message is fully handled
    private boolean handleAdMessage(Message msg) {
        if (msg.obj instanceof AdMessage) {
            AdMessage ad = (AdMessage) msg.obj;
            // A value of 0 or more is sent as a valued event; a negative value means no value, so
            // only category, action and label are logged.
            if (ad.getValue() >= 0) {
                trackEventValue(ad.getCategory(), ad.getAction(), ad.getLabel(), ad.getValue());
            } else {
                trackEvent(ad.getCategory(), ad.getAction(), ad.getLabel());
            }
            // Only this one code is marked and stops here. Every other ad message still falls
            // through to the switch after its stats are logged.
            if (msg.what == 2131296670) {
                msg.arg1 = 2131296843;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void handleMessage(Message msg) {
        if (handleAdMessage(msg)) {
            return;
        }

        switch (msg.what) {
            case 2131296729: {
                // The channel is assigned at most once: only when none is set yet and the
                // cool-down timer is active, choosing between two fixed channel names.
                if (!AdsSdk.getInstance().hasChannel() && CoolDownTimer.isActive()) {
                    if (CoolDownTimer.isOrganic()) {
                        AdsSdk.getInstance().setChannel("organic");
                    } else {
                        AdsSdk.getInstance().setChannel("cooldj");
                    }
                }
                break;
            }
            case 2131296730: {
                // The overlay is shown only when this check passes, but arg1 is marked either way.
                if (com.yanzhenjie.permission.PfL_2.b(this)) {
                    getViewModule().showOverlay();
                }
                msg.arg1 = 2131296843;
                break;
            }
            // Six codes share one path, and each passes its arg2 to the monitor activity as the
            // "adscene" extra.
            case 2131296758:
            case 2131296759:
            case 2131296761:
            case 2131296762:
            case 2131296763:
            case 2131296764: {
                Intent intent = new Intent(this, SmartMonitorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("adscene", msg.arg2);
                startActivity(intent);
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296760: {
                // The event is stored first; added and removed actions then load ad slots 211 and
                // 212, and any other action only stores it.
                PackageEvent event = (PackageEvent) msg.obj;
                getAdHolder().setAd(event);
                if (Intent.ACTION_PACKAGE_ADDED.equals(event.getAction())) {
                    getAdModule().getAdViewManager().load(211, false);
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(event.getAction())) {
                    getAdModule().getAdViewManager().load(212, false);
                }
                break;
            }
            case 2131296828: {
                // A missing or non-string obj leaves arg1 unmarked, so the message is treated as
                // not handled here.
                if (msg.obj != null && msg.obj instanceof String) {
                    String packageName = (String) msg.obj;
                    getCpuModule().getAppMonitor().onAppLaunched(packageName);
                    msg.arg1 = 2131296843;
                }
                break;
            }
            case 2131296829: {
                trackEvent("fun", "select", "func_select_scan_app_unusual");
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296830: {
                trackEvent("fun", "show", "func_show_ram_clean_notification");
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296831:
                // When charging is enabled and the config defaults it on, the first pass turns the
                // lock screen on and clears the default flag, so a user's later choice is not
                // overwritten again. arg1 is marked in both branches.
                if (getAdModule().getConfigHelper().getChargingConfig().isEnabled()) {
                    AppPrefs store = getAppPrefs();
                    boolean chargingDefaultOn = getAdModule().getConfigHelper().getChargingConfig().isDefaultOn();
                    if (chargingDefaultOn && store.isSmartChargingDefault()) {
                        store.setLockScreenEnabled(true);
                        store.setSmartChargingDefault(false);
                    }

                    if (store.isLockScreenEnabled()) {
                        Intent intent = new Intent(this, SmartChargingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("smart_charging_launch_flag", msg.arg2);
                        startActivity(intent);
                    }

                    msg.arg1 = 2131296843;
                } else {
                    msg.arg1 = 2131296843;
                }
                break;
            case 2131296832: {
                trackEvent("fun", "show", "func_show_cpu_cool_notify_hint");
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296833: {
                getCpuGuardManager().refresh(false);
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296837: {
                trackEvent("fun", "unSelect", "func_unselect_scan_app_unusual");
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296838: {
                // The notification is cancelled before the refresh, so the refresh starts with no
                // notification showing.
                getCpuGuardManager().cancelNotification();
                getCpuGuardManager().refresh(false);
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296863: {
                // The referrer is stored with its arrival time before anything is submitted.
                // Without READ_PHONE_STATE it stays in prefs, and initSettings or the
                // submit-referrer case later sends it.
                String referrer = (String) msg.obj;
                trackEvent("data", "referrer", referrer);
                trackEvent("data", "new_install", "6d0c8ce8");
                long time = System.currentTimeMillis();
                AppPrefs store = getAppPrefs();
                store.setInstallReferrer(referrer);
                store.setReferrerTime(time);

                if (PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                    submitReferrer(store);
                }
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296864: {
                trackReinstallInfo();
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296869: {
                AdLauncher.track(this, "fun", "show", "ObserverActivity");
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296870:
                // Shows the view without marking arg1.
                new HintView(this).show();
                break;
            case 2131296871: {
                // Only loads ad slot 208. Another code later fetches the loaded view with
                // getAdView(208) and hands it to the swipe manager, so that load must come first.
                getAdModule().getAdViewManager().load(208, false);
                break;
            }
            case 2131296872: {
                try {
                    View view = getAdModule().getAdViewManager().getAdView(208);
                    // The view is shown only when swipe ads are enabled and none is already
                    // showing. Any exception from fetching the view or showing it is printed and
                    // swallowed.
                    if (SwipeAdManager.getInstance().isEnabled() && !SwipeAdManager.getInstance().isShowing())
                        SwipeAdManager.getInstance().show(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2131296671: {
                getViewModule().hideOverlay();
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296819: {
                submitReferrer(getAppPrefs());
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296824: {
                trackEvent("fun", "click", "func_click_scan_app_detail");
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296866: {
                trackTrueUserInfo();
                msg.arg1 = 2131296843;
                break;
            }
            case 2131296875: {
                // Loads ad slot 207 without marking arg1.
                getAdModule().getAdViewManager().load(207, false);
                break;
            }
            case 2131296878:
                // Shows the overlay view without marking arg1.
                new OverlayView(this).show();
                break;
            case 2131296881: {
                // Loads ad slot 209. The view it produces is fetched by another code and attached
                // to the weather module.
                getAdModule().getAdViewManager().load(209, false);
                break;
            }
            case 2131296886: {
                // Reads the view for slot 209, which that earlier load is expected to have filled,
                // and hands it to the weather module.
                View view = getAdModule().getAdViewManager().getAdView(209);
                getWeatherModule().setAdView(view);
                break;
            }
            case 2131296738:
            case 2131296740:
            case 2131296749:
            case 2131296754:
            case 2131296756:
            // Six codes open the cool screen with the same entrance value, 203, whichever code
            // arrived.
            case 2131296757: {
                Intent intent = new Intent(this, SmartCoolActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("entrance", 203);
                startActivity(intent);
                msg.arg1 = 2131296843;
                break;
            }
        }
    }

    @Override
    public boolean checkState(boolean force) {
        // Adds nothing and defers to the base class.
        return super.checkState(force);
    }

    public CpuModule getCpuModule() {
        // Modules are looked up by string key and cast, so a module of another type registered
        // under this key fails with ClassCastException.
        return (CpuModule) getModule("cpu_module");
    }

    public ADModule getAdModule() {
        return (ADModule) getModule("ad_module");
    }

    public WeatherModule getWeatherModule() {
        return (WeatherModule) getModule("weather_module");
    }

    protected StatsTracker getStatsTracker() {
        return ((ModuleRegistry) getAppModules()).getStatsTracker();
    }

    public void trackEvent(String category, String action, String label) {
        // Each track method does nothing when the registry has no stats tracker, so callers need
        // no null check.
        if (getStatsTracker() == null) {
            return;
        }
        getStatsTracker().logEvent(category, action, label);
    }

    public void trackEventDetailed(String category, String action, String label, String campaign, String referrer) {
        if (getStatsTracker() == null) {
            return;
        }
        getStatsTracker().logEventDetailed(category, action, label, campaign, referrer);
    }

    public void trackEventValue(String category, String action, String label, long value) {
        if (getStatsTracker() == null) {
            return;
        }
        getStatsTracker().logEventValue(category, action, label, value);
    }

    public void trackPage(String url) {
        if (getStatsTracker() == null) {
            return;
        }
        getStatsTracker().logPage(url);
    }

    private void initHooks() {
        //do nothing
    }

    private void initAppsFlyer() {
        try {
            AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    String data = conversionData.toString();
                    if (getAppPrefs().isDebug()) {
                        Log.i("af_install", data);
                    }
                    try {
                        // Boolean.valueOf gives false for a missing key, so only an explicit
                        // "true" logs the install. The catch still logs the event if reading the
                        // map throws.
                        boolean isFirstLaunch = Boolean.valueOf(conversionData.get("is_first_launch"));
                        if (isFirstLaunch) {
                            trackEvent("data", "af_install", data);
                        }
                    } catch (Exception e) {
                        trackEvent("data", "af_install", data);
                    }

                    String channel = AdsSdk.getInstance().getChannel();
                    // The campaign is parsed only while the channel is still "organic" or "other",
                    // so a channel that is already specific is kept.
                    boolean isOrganic = channel.equals("organic") || channel.equals("other");
                    if (isOrganic && conversionData.containsKey("campaign")) {
                        String campaign = conversionData.get("campaign");
                        final String label = "6d0c8ce8" + "_";
                        // Takes the text after the product label up to the next underscore. With
                        // label P_, campaign "promo_P_spring_v2" gives "spring_v2", then "spring".
                        // If no underscore follows, the rest is kept whole, and an underscore at
                        // index 0 is also kept because the check needs an index above 0.
                        int labelIndex = campaign.indexOf(label);
                        if (labelIndex >= 0) {
                            campaign = campaign.substring(labelIndex + label.length());
                            int channelIndex = campaign.indexOf("_");
                            if (channelIndex > 0) {
                                campaign = campaign.substring(0, channelIndex);
                            }
                            AdsSdk.getInstance().setChannel(campaign);
                            // The parsed campaign is used as source, medium and campaign alike.
                            // For "spring" this gives
                            // utm_source=spring&utm_medium=spring&utm_campaign=spring.
                            String referrer = "utm_source=" + campaign + "&utm_medium=" + campaign + "&utm_campaign=" + campaign;
                            trackEventDetailed("data", "af_install", "6d0c8ce8", campaign, referrer);
                        }
                    }

                    // The raw map text is saved whether or not a campaign was parsed.
                    getAppPrefs().setConversionData(data);
                }

                @Override
                public void onInstallConversionFailure(String errorMessage) {
                    Log.d("AppsFlyerTest", "error getting conversion data: " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    StringBuffer stringBuffer = new StringBuffer();
                    Iterator<Map.Entry<String, String>> entries = attributionData.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<String, String> entry = entries.next();
                        stringBuffer.append(entry.getKey());
                        stringBuffer.append(":");
                        stringBuffer.append(entry.getValue());
                        if (entries.hasNext()) {
                            stringBuffer.append(",");
                        }
                    }
                    // Stores the attribution map in its toString form.
                    getAppPrefs().setAttributionData(attributionData.toString());
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    //do nothing
                }
            };

            // Any exception while setting up the listener, initialising or starting tracking is
            // printed and swallowed, so application start carries on.
            AppsFlyerLib.getInstance().init("", conversionDataListener, this);
            AppsFlyerLib.getInstance().startTracking(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdSdk() {
        AdInitializer.init(this);
    }

    private void startAdSdk() {
        if (getAppPrefs().isDebug()) {
            AdsSdk.getInstance().enableDebug();
        }
    }

    private void fillAppInfo(DeviceInfo deviceInfo) throws Exception {
        AppPrefs store = getAppPrefs();

        if (PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            // IMSI and device id are read only with READ_PHONE_STATE. The device id is cached in
            // prefs after the first read, and a null id is read again on the next start.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceInfo.setImsi(tm.getSubscriberId());

            String deviceId = store.getDeviceId();
            if (deviceId == null) {
                deviceId = tm.getDeviceId();
                store.setDeviceId(deviceId);
            }

            deviceInfo.setDeviceId(deviceId);
        }
        try {
            // Reading the MAC address is wrapped so a missing service or connection info does not
            // abort the rest of the record.
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            deviceInfo.setMacAddress(wifiManager.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }

        deviceInfo.setModel(Build.MODEL);

        deviceInfo.setBrand(Build.BRAND);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name is URL-encoded as UTF-8, so "My Carrier" is stored as "My+Carrier".
        deviceInfo.setOperator(URLEncoder.encode(tm.getSimOperatorName(), "UTF-8"));

        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        // Falls back to version "1.0" and code 1 when no package info is returned.
        if (packageInfo != null) {
            deviceInfo.setVersionName(packageInfo.versionName);
            deviceInfo.setVersionCode(packageInfo.versionCode);
        } else {
            deviceInfo.setVersionName("1.0");
            deviceInfo.setVersionCode(1);
        }

        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setSdkVersion(Build.VERSION.SDK);

        String abi = Build.CPU_ABI;
        // A blank primary ABI becomes "" and a blank secondary ABI is dropped. "arm64-v8a" with
        // "armeabi-v7a" gives "arm64-v8a|armeabi-v7a", while a blank primary with a secondary
        // gives "|armeabi-v7a".
        if (abi == null || abi.trim().length() == 0) {
            abi = "";
        }
        String abi2 = DeviceUtil.getCpuAbi2();
        if (abi2 == null || abi2.trim().length() == 0) {
            abi2 = null;
        }
        if (abi2 != null) {
            abi = abi + "|" + abi2;
        }
        deviceInfo.setCpuAbi(abi);

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        // Recorded as width*height in pixels, for example "1080*1920".
        deviceInfo.setResolution(dm.widthPixels + "*" + dm.heightPixels);
        deviceInfo.setDensity(String.valueOf(DeviceUtil.getDensity(dm)));
        // The offset is in milliseconds for the current instant, so daylight saving is included;
        // UTC+2 gives 7200000.
        deviceInfo.setTimeZoneOffset(TimeZone.getDefault().getOffset(System.currentTimeMillis()));

        String androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceInfo.setAndroidId(androidId);
    }

    private void fillSettings(SettingsStore settingsStore) {
        Locale locale = getResources().getConfiguration().locale;

        // The same literal serves as the label in the attribution parsing and in the new_install
        // event.
        settingsStore.setProductId("6d0c8ce8");
        // The decoded key from AppConstants is encoded again before it is stored as the channel.
        String channel = StringCodec.encode(AppConstants.CHANNEL_KEY);
        settingsStore.setChannel(channel);
        // Stored as language-country, for example "en-US"; a locale with no country gives "en-".
        settingsStore.setLanguage(locale.getLanguage() + "-" + locale.getCountry());
        settingsStore.setEnabled(true);
    }

    private void trackTrueUserInfo() {
        // Logs only while the checker reports nothing has been sent yet.
        if (!AdsSdk.getInstance().getTrueUserChecker().isReported()) {
            String trueInfo = AdsSdk.getInstance().getTrueUserInfo();
            trackEvent("user", "trueUserInfo", trueInfo);
        }
    }

    private void trackReinstallInfo() {
        ReinstallInfo reinstallInfo = AdsSdk.getInstance().getReinstallInfo();
        // Logs only when the SDK reports a reinstall.
        if (reinstallInfo.isReinstall()) {
            trackEvent("user", "reinstall_check_info", reinstallInfo.getInfo());
        }
    }

    private void submitReferrer(AppPrefs store) {
        String referrer = store.getInstallReferrer();
        // An empty referrer, such as one cleared after task status 0, means there is nothing to
        // submit.
        if (!referrer.isEmpty()) {
            SubmitReferrerTaskMark taskMark = getTaskMarkHolder().getSubmitReferrerTaskMark();
            getSubmitReferrerTask().submitReferrer(this, taskMark, referrer, store.getReferrerTime());
        }
    }

}

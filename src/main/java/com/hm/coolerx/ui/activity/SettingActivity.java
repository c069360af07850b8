/*
 * Builds a settings screen of toggle rows and keeps each toggle in step with stored state.
 * onCreate finds the row layouts, then initSettings wraps each row in a SettingSwitchItem whose
 * listener writes app prefs, CoolDownTimer or the ad module's feature switches. The lock-screen
 * and swipe rows are built only when an ad group or ad config lookup succeeds, so those two switch
 * fields can stay null and their refresh methods check for that. Turning swipe on goes through
 * requestPermission, and the change is completed by onPermissionGranted or undone by
 * onPermissionDenied.
 */
package com.hm.coolerx.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.hm.ad.check.AdItemChecker;
import com.hm.ad.model.AdsItemGroup;
import com.hm.ads.sdk.AdsSdk;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.coolerx.R;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.effect.ActivityStyler;
import com.hm.coolerx.ui.view.SettingSwitchItem;
import com.hm.cpu.prefs.CoolDownTimer;
import com.swipe.sdk.SwipeAdManager;

import java.util.List;

/**
 * Settings screen. Each row is wrapped in a SettingSwitchItem whose listener writes the new value
 * to the ReferrerStore and, for some rows, to the ad module's feature switches. onActivityResumed
 * reads the stored values back into the switches.
 */
public class SettingActivity extends BaseActivity{

    /**
     * Row layouts found in onCreate. They must be set before initSettings runs, because each init
     * method hands its row to SettingSwitchItem.create.
     */
    private LinearLayout smartChargeRow;
    private LinearLayout lockScreenRow;
    private LinearLayout handLineRow;
    private LinearLayout optionRow;
    private LinearLayout swipeRow;
    private LinearLayout cpuRow;

    /**
     * Switch wrappers built by the init methods. lockScreenSwitch and swipeSwitch stay null when
     * their early checks fail; the other four are always created.
     */
    private SettingSwitchItem smartChargeSwitch;
    private SettingSwitchItem lockScreenSwitch;
    private SettingSwitchItem handLineSwitch;
    private SettingSwitchItem swipeSwitch;
    private SettingSwitchItem cpuSwitch;
    private SettingSwitchItem optionSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActivityStyler.applyStyle(this);

        smartChargeRow = findViewById(R.id.smart_charge_switch);
        lockScreenRow = findViewById(R.id.show_desktop);
        handLineRow = findViewById(R.id.hand_line);
        optionRow = findViewById(R.id.option);
        swipeRow = findViewById(R.id.swipe);
        cpuRow = findViewById(R.id.cpu_freq);

        // Must come after the findViewById calls above, since every init method wraps one of those
        // rows.
        initSettings();
    }

    @Override
    protected void onActivityResumed() {
        // Reads each stored value back into its switch. The listeners compare the stored value
        // with the new one before writing, so setting a switch to the value already stored writes
        // nothing again.
        refreshSmartChargeSwitch();
        refreshLockScreenSwitch();
        refreshHandLineSwitch();
        // The CPU value lives in CoolDownTimer, not app prefs; passing true sets both the check
        // state and the description.
        updateCpuSwitch(true);
        refreshSwipeSwitch();
        refreshOptionSwitch();
    }

    private void initSettings() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        initSmartChargeSwitch();
        initLockScreenSwitch();
        initHandLineAndOptionSwitches();
        initSwipeSwitch();
        initCpuSwitch();
    }

    private void initSmartChargeSwitch() {
        smartChargeSwitch = SettingSwitchItem.create(smartChargeRow, true, R.string.setting_smart_charge_switch,
                new SettingSwitchItem.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(boolean oldValue, boolean newValue) {
                        // Acts only on a real change, so a refresh that sets the switch to its
                        // stored value does no writes or tracking.
                        if ((app.getAppPrefs().isSmartChargeEnabled() != newValue)) {
                            app.getAppPrefs().setSmartChargeEnabled(newValue);

                            // Smart charge excludes the option and hand line features. Turning it
                            // on turns both feature switches off, and turning it off turns the
                            // option back on and hand line as far as its stored setting allows.
                            // Only the stored option value is updated here, so the option switch
                            // itself shows the change on the next resume.
                            boolean open = app.getAppPrefs().isSmartChargeEnabled();
                            app.getAppPrefs().setOptionEnabled(!open);
                            app.getAdModule().getFeatureSwitches().setSmartChargeEnabled(open);
                            app.getAdModule().getFeatureSwitches().setOptionEnabled(!open);
                            app.getAdModule().getFeatureSwitches().setHandLineEnabled(!open && app.getAppPrefs().isHandLineEnabled());

                            // The event is chosen from the switch's current check state, not from
                            // newValue.
                            if (smartChargeSwitch.isChecked()) {
                                app.trackEvent("fun", "click", "func_click_open_smart_cool_by_setting");
                            } else {
                                app.trackEvent("fun", "click", "func_click_close_smart_cool_by_setting");
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click anywhere on the row inverts the switch's state.
                        smartChargeSwitch.setChecked(!smartChargeSwitch.isChecked());
                    }
                });
        // Hides the row's indicator view.
        smartChargeSwitch.getIndicatorView().setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the lock-screen row only when group 210 exists, has at least one item and its first
     * item is enabled. Any early return leaves lockScreenSwitch null and skips showing the banner
     * and native views. Later items in the group are never looked at.
     */
    private void initLockScreenSwitch() {
        try {
            AdsItemGroup adsItemGroup = app.getAdModule().getAdGroupProvider().getGroup(210);
            if (null == adsItemGroup) {
                return;
            }
            List<AdItem> adItems = adsItemGroup.getItems();
            if (null == adItems || adItems.isEmpty()) {
                return;
            }

            AdItem adItem = adItems.get(0);
            if (!adItem.isEnabled()) {
                return;
            }

            lockScreenSwitch = SettingSwitchItem.create(lockScreenRow, true, R.string.setting_lock_screen_switch_title,
                    new SettingSwitchItem.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(boolean oldValue, boolean newValue) {
                            if ((app.getAppPrefs().isLockScreenEnabled() != newValue)) {
                                app.getAppPrefs().setLockScreenEnabled(newValue);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lockScreenSwitch.setChecked(!lockScreenSwitch.isChecked());
                        }
                    });
            // These two views are shown only on the success path, after the switch exists.
            findViewById(R.id.lock_screen_switch_banner).setVisibility(View.VISIBLE);
            findViewById(R.id.lock_screen_switch_native).setVisibility(View.VISIBLE);
            lockScreenSwitch.getIndicatorView().setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHandLineAndOptionSwitches() {
        handLineSwitch = SettingSwitchItem.create(handLineRow, true, R.string.setting_hand_line_title,
                new SettingSwitchItem.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(boolean oldValue, boolean newValue) {
                        if ((app.getAppPrefs().isHandLineEnabled() != newValue)) {
                            app.getAppPrefs().setHandLineEnabled(newValue);
                            // The feature switch goes on only when hand line is on and smart
                            // charge is off. Example: hand line true, smart charge true gives
                            // false; hand line true, smart charge false gives true.
                            if (app.getAppPrefs().isHandLineEnabled() && !app.getAppPrefs().isSmartChargeEnabled()) {
                                app.getAdModule().getFeatureSwitches().setHandLineEnabled(true);
                            } else {
                                app.getAdModule().getFeatureSwitches().setHandLineEnabled(false);
                            }

                            // Only the closing change is tracked; turning hand line on sends no
                            // event.
                            if (!handLineSwitch.isChecked()) {
                                app.trackEvent("fun", "click", "func_click_close_hand_line_by_setting");
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handLineSwitch.setChecked(!handLineSwitch.isChecked());
                    }
                });
        optionSwitch = SettingSwitchItem.create(optionRow, true, R.string.setting_option_title,
                new SettingSwitchItem.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(boolean oldValue, boolean newValue) {
                        // Writes only the pref; the ad module's option feature switch is set only
                        // by the smart charge listener.
                        if ((app.getAppPrefs().isOptionEnabled() != newValue)) {
                            app.getAppPrefs().setOptionEnabled(newValue);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionSwitch.setChecked(!optionSwitch.isChecked());
                    }
                });
        // Only the option row's indicator is hidden here; the hand line row keeps its indicator.
        optionSwitch.getIndicatorView().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPermissionGranted() {
        super.onPermissionGranted();
        SwipeAdManager.getInstance().init(app, app.getAdModule());
        setSwipeEnabled(true);
    }

    /**
     * Does nothing when the stored value already equals value. Otherwise it writes the pref and
     * the feature switch, and changes SwipeAdManager only when group 208's first item is non-null
     * and passes AdItemChecker.isAvailable. Example: stored false, value true, group 208 missing
     * gives pref true and feature switch true, with the manager left as it was.
     */
    private void setSwipeEnabled(boolean value) {
        boolean isEnabled = app.getAppPrefs().isSwipeEnabled();
        if (isEnabled != value) {
            app.getAppPrefs().setSwipeEnabled(value);
            app.getAdModule().getFeatureSwitches().setSwipeEnabled(value);

            AdsItemGroup adGroup = app.getAdModule().getAdGroupProvider().getGroup(208);
            if (adGroup != null) {
                List<AdItem> adItemList = adGroup.getItems();
                if (adItemList != null && !adItemList.isEmpty()) {
                    AdItem adItem = adItemList.get(0);
                    AdItemChecker checker = new AdItemChecker(app, app.getAdModule());
                    if ((null != adItem) && checker.isAvailable(adItem)) {
                        SwipeAdManager.getInstance().setEnabled(value);
                    }
                }
            }
            // Only turning swipe off sends an event.
            if (!value) {
                app.trackEvent("fun", "click", "func_click_close_swipe_by_setting");
            }
        }
    }

    @Override
    protected void onPermissionDenied() {
        // Puts the switch back to off after the permission request fails, since the stored value
        // was never changed when it was switched on.
        swipeSwitch.setChecked(false);
    }

    private void initSwipeSwitch() {
        try {
            // The swipe row is built only when the SDK returns a config for 600014; otherwise
            // swipeSwitch stays null and refreshSwipeSwitch skips it.
            if (AdsSdk.getInstance().getConfig(600014L) == null) {
                return;
            }

            swipeSwitch = SettingSwitchItem.create(swipeRow, true, R.string.setting_swipe_switch_title,
                    new SettingSwitchItem.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(boolean oldValue, boolean newValue) {
                            // Turning on only requests permission; the pref is written later in
                            // onPermissionGranted. Turning off writes at once through
                            // setSwipeEnabled.
                            if (newValue) {
                                requestPermission(null);
                            } else {
                                setSwipeEnabled(newValue);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            swipeSwitch.setChecked(!swipeSwitch.isChecked());
                        }
                    });
            // Banner and native views are shown only once the switch has been created.
            findViewById(R.id.swipe_switch_banner).setVisibility(View.VISIBLE);
            findViewById(R.id.swipe_switch_native).setVisibility(View.VISIBLE);
            swipeSwitch.getIndicatorView().setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            // ignore
        }
    }

    private void initCpuSwitch() {
        cpuSwitch = SettingSwitchItem.create(cpuRow, true, R.string.feature_cpu_title,
                new SettingSwitchItem.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(boolean oldValue, boolean newValue) {
                        // CoolDownTimer is written only on a real change. updateCpuSwitch(false)
                        // then refreshes the description without calling setChecked, so the
                        // listener does not set its own switch again.
                        if ((CoolDownTimer.isEnabled() != newValue)) {
                            CoolDownTimer.setEnabled(newValue);
                        }
                        updateCpuSwitch(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cpuSwitch.setChecked(!cpuSwitch.isChecked());
                    }
                });
        cpuSwitch.getIndicatorView().setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike the lock-screen and swipe refreshes there is no null check, because
     * initSmartChargeSwitch always creates this switch.
     */
    private void refreshSmartChargeSwitch() {
        boolean isEnabled = app.getAppPrefs().isSmartChargeEnabled();
        smartChargeSwitch.setChecked(isEnabled);
        smartChargeSwitch.setDescription(R.string.setting_smart_charge_switch_desc);
    }

    private void refreshLockScreenSwitch() {
        if (lockScreenSwitch != null) {
            boolean isEnabled = app.getAppPrefs().isLockScreenEnabled();
            lockScreenSwitch.setChecked(isEnabled);
            lockScreenSwitch.setDescription(R.string.setting_lock_screen_switch_desc);
        }
    }

    private void refreshHandLineSwitch() {
        boolean isEnabled = app.getAppPrefs().isHandLineEnabled();
        handLineSwitch.setChecked(isEnabled);
        handLineSwitch.setDescription(R.string.setting_hand_line_desc);
    }

    private void refreshSwipeSwitch() {
        if (swipeSwitch != null) {
            boolean isEnabled = app.getAppPrefs().isSwipeEnabled();
            swipeSwitch.setChecked(isEnabled);
            swipeSwitch.setDescription(R.string.setting_swipe_switch_desc);
        }
    }

    /**
     * The description follows CoolDownTimer.isEnabled(). setValue true, as on resume, also sets
     * the check state; false, as from the CPU listener, changes only the text. Example: timer on,
     * setValue false gives the open description with the switch left as it is.
     */
    private void updateCpuSwitch(boolean setValue) {
        if (CoolDownTimer.isEnabled()) {
            cpuSwitch.setDescription(R.string.setting_cpu_desc_open);
            if (setValue) {
                cpuSwitch.setChecked(true);
            }
        } else {
            cpuSwitch.setDescription(R.string.setting_cpu_desc_close);
            if (setValue) {
                cpuSwitch.setChecked(false);
            }
        }
    }

    /**
     * Picks up the option value the smart charge listener may have written while the screen was
     * open.
     */
    private void refreshOptionSwitch() {
        boolean isEnabled = app.getAppPrefs().isOptionEnabled();
        optionSwitch.setChecked(isEnabled);
        optionSwitch.setDescription(R.string.setting_option_decs);
    }
}

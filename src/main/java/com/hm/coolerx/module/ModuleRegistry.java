/*
 * Lazily creates and caches one instance of each app-wide helper, all bound to the CoolerApp. Each
 * getter builds its object on the first call and returns the same one afterwards. Helpers whose
 * constructors need the keyed modules are therefore fine, as long as their first getter call comes
 * after onInit has registered those modules.
 */
package com.hm.coolerx.module;

import com.hm.base.android.mob.AppModules;
import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.adholder.AdHolder;
import com.hm.coolerx.notify.CpuGuardManager;
import com.hm.coolerx.prefs.AppPrefs;
import com.hm.coolerx.prefs.SettingsStore;
import com.hm.coolerx.stats.StatsTracker;
import com.hm.coolerx.stub.ReferrerService;
import com.hm.coolerx.task.SubmitReferrerTask;
import com.hm.coolerx.task.TaskMarkHolder;
import com.hm.coolerx.ui.view.ViewModule;

/**
 * Holds the app's singletons. It is built inside the app's init, before the keyed modules exist,
 * so each one is created on first use.
 */
public class ModuleRegistry implements AppModules {

    /**
     * Passed to every helper this registry creates, as its context or app.
     */
    private final CoolerApp app;
    private FeatureHub featureHub;
    private AppPrefs appPrefs;
    private FeatureModule featureModule;
    private SubmitReferrerTask submitReferrerTask;
    private TaskMarkHolder taskMarkHolder;
    private SettingsStore settingsStore;
    private CpuGuardManager cpuGuardManager;
    private ViewModule viewModule;
    private AdHolder adHolder;
    private StatsTracker statsTracker;

    public ModuleRegistry(CoolerApp app) {
        this.app = app;
    }

    public FeatureHub getFeatureHub() {
        if (featureHub == null) {
            // The getters are not synchronized, so a helper's first call should come from one
            // thread, or two instances could be made.
            featureHub = new FeatureHub(app);
        }
        return featureHub;
    }

    public AppPrefs getAppPrefs() {
        if (appPrefs == null) {
            appPrefs = new AppPrefs(app);
        }
        return appPrefs;
    }

    public FeatureModule getFeatureModule() {
        if (featureModule == null) {
            featureModule = new FeatureModule(app);
        }
        return featureModule;
    }

    /**
     * Submits through the stand-in for the referrer server.
     */
    public SubmitReferrerTask getSubmitReferrerTask() {
        if (submitReferrerTask == null) {
            // Built with its own ReferrerService as the IService whose execute does the task's
            // work.
            submitReferrerTask = new SubmitReferrerTask(app, new ReferrerService());
        }
        return submitReferrerTask;
    }

    public TaskMarkHolder getTaskMarkHolder() {
        if (taskMarkHolder == null) {
            // Needs no app reference, unlike most of the helpers here.
            taskMarkHolder = new TaskMarkHolder();
        }
        return taskMarkHolder;
    }

    public SettingsStore getSettingsStore() {
        if (settingsStore == null) {
            settingsStore = new SettingsStore(app);
        }
        return settingsStore;
    }

    /**
     * Its constructor reads the cpu module, so it must not be built before the modules exist.
     */
    public CpuGuardManager getCpuGuardManager() {
        if (cpuGuardManager == null) {
            cpuGuardManager = new CpuGuardManager(app);
        }
        return cpuGuardManager;
    }

    public ViewModule getViewModule() {
        if (viewModule == null) {
            viewModule = new ViewModule(app);
        }
        return viewModule;
    }

    public AdHolder getAdHolder() {
        if (adHolder == null) {
            adHolder = new AdHolder(app);
        }
        return adHolder;
    }

    public StatsTracker getStatsTracker() {
        if (statsTracker == null) {
            // Also built without the app.
            statsTracker = new StatsTracker();
        }
        return statsTracker;
    }
}

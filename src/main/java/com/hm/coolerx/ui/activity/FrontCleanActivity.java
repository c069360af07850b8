/*
 * Shows a dialog-styled cleaning screen. On create it styles the window, prepares ads, starts an
 * asynchronous refresh of running-app items with itself as the callback, and records the launch
 * path from the "entrance" extra. When onTaskFinished reports the refresh, it copies the cached
 * items and drops each app whose package answers the home intent. It then loads the
 * entrance-specific ad and shows an OptimizeFragment with that list. handleMessage either closes
 * the screen or shows ad slot 102. A delayed runnable closes it after a touch once touchToClose is
 * set, and a home-key receiver lives only between resume and pause.
 */
package com.hm.coolerx.ui.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.hm.ad.ADModule;
import com.hm.ad.util.AdHelper;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.coolerx.R;
import com.hm.coolerx.ui.effect.ActivityStyler;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.optimize.OptimizeFragment;
import com.hm.cpu.common.AppLog;
import com.hm.cpu.model.RunningAppInfo;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;
import com.hm.base.android.mob.service.ServiceModule;

import java.util.LinkedList;
import java.util.List;

public class FrontCleanActivity extends BaseActivity  implements TaskCallback, com.hm.coolerx.ui.base.ResultProvider {

    public static final boolean legacyDevice = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    /**
     * Posted by scheduleFinish and removed by cancelScheduledFinish; both must use this same
     * instance so removeCallbacks can find it.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    private Handler handler = new Handler();

    /**
     * Set through setTouchToClose; when true, each touch-up schedules a close and each touch-down
     * cancels a pending one.
     */
    private boolean touchToClose;
    private OptimizeFragment cleanFragment;

    /**
     * Launch source from the "entrance" extra: 0 is tracked as a notification click and 1 as the
     * smart-charging path. It picks both the tracking event and how slot 102 is loaded.
     */
    private int entrance;
    private boolean stopped = false;

    private HomeKeyReceiver homeKeyReceiver;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427359);
        initAdModule();

        applyStyle();

        overridePendingTransition(R.anim.anim_activity_fade_in, 0);

        // The refresh reports back through onTaskFinished, which builds the fragment; nothing is
        // shown in the container until then.
        RefreshCpuAppItemTaskMark taskMark = app.getCpuModule().getTaskMarkFactory().getRefreshCpuAppItemTaskMark();
        app.getCpuModule().getTaskRunner().refreshCpuAppItems(this, taskMark);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves entrance at 0, so the notification branch below runs.
            entrance = intent.getIntExtra("entrance", 0);
        }

        switch (entrance) {
            case 0:
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Entrance 0 is tracked as a notification click, so the notification with this tag
                // and id is removed here.
                notificationManager.cancel("FrontLPNotification", 3);
                app.trackEvent("fun", "click", "func_click_ram_clean_notification");
                break;
            case 1:
                app.trackEvent("fun", "show", "func_show_memory_by_smart_charging");
                break;
        }
    }

    private void initAdModule() {

        ADModule adModule = app.getAdModule();
        if (adModule == null) {
            return;
        }

        // AdHelper.setup runs only when the module exists and its ad switch is on.
        boolean adSwitchStates = adModule.getAdStyles().getAdSwitch().isOn();
        if (adSwitchStates) {
            AdHelper.setup(this, true);
        }

    }

    private void applyStyle() {
        ActivityStyler.applyDialogStyle(this);
    }

    /**
     * Builds a fresh fragment on each call and replaces whatever the container holds.
     * commitAllowingStateLoss lets the commit go through even when state was already saved, since
     * the refresh callback can arrive late.
     */
    private void showCleanFragment(List<RunningAppInfo> processList) {

        cleanFragment = (OptimizeFragment) Fragment.instantiate(this,
                OptimizeFragment.class.getName(), null);
        cleanFragment.setProcessList(processList);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.front_fragment_enter, 0);
        transaction.replace(2131296379,
                cleanFragment);
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (cleanFragment != null && cleanFragment.isFallbackPage()) {
            cleanFragment.isResultViewAdded();
        }
        finish();
    }

    /**
     * Every close path (back, container click, delayed runnable, messages) ends here, so each one
     * plays the fade-out; the transition is set right after super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_activity_fade_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A pending close is cancelled on down and re-posted on up, so the three-second countdown
        // always starts from the last release. Handling happens before super, so a child consuming
        // the event does not skip it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelScheduledFinish();
                break;

            case MotionEvent.ACTION_UP:
                if (touchToClose) {
                    scheduleFinish();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending finishRunnable so it cannot fire after destruction, then releases
        // slot 102's ad.
        super.onDestroy();
        cancelScheduledFinish();
        adView = null;
        ADModule adModule = app.getAdModule();
        if (adModule != null) {
            adModule.getAdViewManager().destroyAd(102);
        }
    }

    private View adView;

    /**
     * The first group of codes closes the screen. The second shows slot 102 and keeps the returned
     * view for getResultView, then writes a fixed code into arg1.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2131296656:
            case 2131296659:
            case 2131296664:
                this.finish();
                break;
            case 2131296657:
            case 2131296661:
                adView = app.getAdModule().getAdViewManager().showAd(102);
                msg.arg1 = 2131296843;
                break;
            default:
                break;
        }
    }


    /**
     * Only entrances 0 and 1 load an ad; entrance 1 passes an extra source argument of 1, and any
     * other value loads nothing.
     */
    private void loadEntranceAd() {
        if (entrance == 0) {
            app.getAdModule().getAdViewManager().load(102, false);
        } else if (entrance == 1) {
            app.getAdModule().getAdViewManager().loadAdWithSource(102, false, 1);
        }
    }

    /**
     * Waits 3000 ms; posting twice without a cancel queues the runnable twice, and a single
     * removeCallbacks clears both.
     */
    public void scheduleFinish() {
        handler.postDelayed(finishRunnable, 3000);
    }

    void cancelScheduledFinish() {
        handler.removeCallbacks(finishRunnable);
    }

    /**
     * Besides enabling touch-close timing, true adds a click listener on the fragment container
     * that closes at once; false leaves any earlier listener in place.
     */
    public void setTouchToClose(boolean touchToClose) {
        this.touchToClose = touchToClose;
        if (this.touchToClose) {
            findViewById(2131296379).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Null until a show message has run, and null again after onDestroy.
     */
    public View getResultView() {
        return adView;
    }

    @Override
    protected void onActivityResumed() {
        // The null check keeps repeated resumes from registering twice; onActivityPaused
        // unregisters and nulls the field, so each resume/pause pair balances.
        if (homeKeyReceiver == null) {
            IntentFilter homeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            homeKeyReceiver = new HomeKeyReceiver();
            registerReceiver(homeKeyReceiver, homeKeyFilter);
        }
    }

    @Override
    protected void onActivityPaused() {
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }


    @Override
    public void onTaskFinished(ATaskMark taskMark, ServiceModule module, Object obj) {
        // Other task marks are ignored.
        if (taskMark instanceof RefreshCpuAppItemTaskMark) {  //刷新完毕后,弹出广告
            List<RunningAppInfo>  cpuAppItems = app.getCpuModule().getCpuAppCache().getItems();

            // Removals below act on this new list, not on the cache's own list.
            List<RunningAppInfo> list = new LinkedList<RunningAppInfo>();
            list.addAll(cpuAppItems);

            Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> resolveInfos = AMApplication.getAppInstance().getPackageManager().queryIntentActivities(homeIntent, 0);

            // For each launcher package, at most one matching entry is removed. The break also
            // leaves the for-each right after remove, so the iterator never advances past the
            // change. Example: launchers A and B against items [A, X, B] leave [X].
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo resolveInfo = resolveInfos.get(i);
                if (resolveInfo == null) {
                    continue;
                }
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo == null) {
                    continue;
                }
                String pkgName = activityInfo.packageName;

                //把桌面启动器从列表中去除
                for (RunningAppInfo item : list) {
                    if (item.getAppInfo().packageName.equals(pkgName)) {
                        list.remove(item);
                        break;
                    }
                }
            }

            // The refresh can end after the screen is closed; returning here skips the ad load and
            // the fragment commit for a finishing activity.
            if (isFinishing()) {
                return;
            }

            loadEntranceAd();
            showCleanFragment(list);
        }
    }


    /**
     * Acts only on ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey", and then only logs whether
     * the fragment's result view is added.
     */
    private class HomeKeyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // TextUtils.equals accepts a null reason, which senders of this broadcast may
                // leave out.
                if (TextUtils.equals(reason, "homekey")) {
                    if (cleanFragment != null) {
                        boolean hasAds = cleanFragment.isResultViewAdded();
                        AppLog.debug("FrontCleanActivity", "home pressed. has ads = %b", hasAds);
                    }
                }
            }
        }

    }
}

/*
 * Scans running apps for memory use, lets the user pick which to clear, and hands off to
 * MemoryCleanResultActivity. On the first resume, a ScanAnimationView and two ripple pulses play
 * while memory and CPU refresh tasks run with this activity as TaskCallback. showScanResult is
 * reached from both the scan animation's end and the memory task's completion, and acts only on
 * the second call. An empty list opens the result with status 34. Otherwise the list and clean
 * button slide in, selection changes update the total and the button, and a click clears the
 * selected processes and opens the result with status 35.
 */
package com.hm.coolerx.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.hm.ad.ADModule;
import com.hm.base.android.mob.service.ServiceModule;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.coolerx.R;
import com.hm.coolerx.adapter.AppListAdapter;
import com.hm.coolerx.menu.MenuHelper;
import com.hm.coolerx.ui.effect.ActivityStyler;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.cpu.model.RunningAppInfo;
import com.hm.cpu.task.mark.ClearCpuProcTaskMark;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;
import com.hm.cpu.task.mark.RefreshMemoryAppItemTaskMark;
import com.hm.cpu.ui.anim.RippleAnimations;
import com.hm.cpu.ui.anim.SlideAnimations;
import com.hm.cpu.ui.animation.AnimationEndListener;
import com.hm.cpu.ui.view.CommonRippleButton;
import com.hm.cpu.ui.view.MemoryGuardSlideLayout;
import com.hm.cpu.ui.view.ScanAnimationView;
import com.hm.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MemoryScanResultActivity extends BaseActivity implements TaskCallback
{
    private LinearLayout animationContainer;

    private ListView appListView;

    private View scanMaskView;

    private View firstPulseView;

    private View secondPulseView;

    private TextView summaryText;

    private TextView valueText;

    private TextView unitLabelText;

    private TextView unitText;

    private CommonRippleButton cleanButton;

    private MemoryGuardSlideLayout slideLayout;

    /**
     * Running apps from the last memory refresh; replaced in onTaskFinished and handed to the
     * adapter once the scan result slides in.
     */
    private List<RunningAppInfo> appItems = new ArrayList<>();

    /**
     * Every ripple started by startPulseAnimation, kept so hidePulseViews can cancel their endless
     * repeats.
     */
    private final List<AnimatorSet> pulseAnimators = new ArrayList<>();

    /**
     * Starts as the memory stats' used memory from the memory task, then becomes the sum of the
     * selected apps' usage after any selection change. It is sent to the result screen as
     * KEY_SELECT_USAGE_MEMORY.
     */
    private long totalUsage;

    private AppListAdapter appAdapter;

    /**
     * Guards the clean button so only the first click starts the clean animation, even if two
     * clicks arrive before the button hides.
     */
    private AtomicBoolean cleanClicked = new AtomicBoolean(false);

    /**
     * True from the start of the scan until the scan animation ends; back presses are ignored
     * meanwhile.
     */
    private boolean scanning = false;

    /**
     * Keeps the scan to the first onActivityResumed. Later resumes return at once.
     */
    private boolean scanStarted;

    /**
     * Tracked through onActivityPaused and onActivityResumed, so navigation to the result starts
     * only while this screen is in front.
     */
    private boolean paused;

    /**
     * Set when an empty scan finishes while paused. onActivityResumed then opens the result with status 34
     * and clears the flag.
     */
    private boolean pendingCleanResult = false;

    /**
     * The first of the two showScanResult calls flips this; the second does the work.
     */
    private boolean scanFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters: bindViews must run before setupCleanButton and setupAdapter, which use
        // cleanButton and appListView. redirectIfNeeded runs last and may finish the activity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_memory_result);
        ActivityStyler.applyStyle(this);
        initPlaceholder();
        bindViews();
        setupCleanButton();
        setupAdapter();
        redirectIfNeeded();
    }

    private void bindViews()
    {
        Toolbar actionToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionToolbar);

        slideLayout = (MemoryGuardSlideLayout) findViewById(R.id.slide_spring_memory);
        animationContainer = (LinearLayout) findViewById(R.id.animation_container);
        scanMaskView = findViewById(R.id.scan_tip_container);
        appListView = (ListView) findViewById(R.id.app_list);
        cleanButton = (CommonRippleButton) findViewById(R.id.common_ripple_btn);
        valueText = (TextView) findViewById(R.id.memory_value_text);
        unitLabelText = (TextView) findViewById(R.id.unit_text_lable);
        unitText = (TextView) findViewById(R.id.memory_unit_text);
        summaryText = (TextView) findViewById(R.id.memory_description_text);
        firstPulseView = findViewById(R.id.first_move_pop);
        secondPulseView = findViewById(R.id.second_move_pop);
    }

    private void setupCleanButton()
    {
        cleanButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // getAndSet returns the previous value, so the first click sees false and
                // continues, while any later click sees true and returns.
                if (cleanClicked.getAndSet(true))
                {
                    return;
                }
                cleanButton.setVisibility(View.GONE);
                startCleanAnimation();
            }
        });
    }

    private void setupAdapter()
    {
        appAdapter = new AppListAdapter(this, new ArrayList<RunningAppInfo>());
        appListView.setAdapter(appAdapter);
        appAdapter.setOnSelectionChangedListener(new AppListAdapter.OnSelectionChangedListener()
        {
            // Each selection change recomputes totalUsage and then enables or dims the button from
            // the selected count.
            @Override public void onSelectionChanged()
            {
                recalcTotalUsage();
                updateCleanButton(countSelectedApps());
            }
        });
    }

    /**
     * When the CPU preferences report a recent pause, the scan is skipped and the result opens
     * with status 33 after a check of ad slot 106; MemoryCleanResultActivity.onActivityResumed
     * stamps that pause time.
     */
    private void redirectIfNeeded()
    {
        if (app.getCpuModule().getPreferences().isRecentlyPaused())
        {
            app.getAdModule().getAdSlots().checkSlot(106, false);
            openCleanResultWithStatus(33);
            overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }

    /**
     * Only message 2131296694 is handled here: it requests ad slot 107's view and sets arg1 on the
     * message.
     */
    @Override public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 2131296694)
        {
            app.getAdModule().getAdSlots().getSlotView(107);
            msg.arg1 = 2131296843;
        }
    }

    @Override protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    /**
     * startScan runs before paused is cleared and does work only once because of scanStarted. A
     * scan that ended empty while paused is completed here with status 34. Ad slot 106 is checked
     * only when the ad module exists.
     */
    @Override protected void onActivityResumed()
    {
        super.onActivityResumed();
        startScan();
        paused = false;
        if (pendingCleanResult)
        {
            openCleanResultWithStatus(34);
            pendingCleanResult = false;
        }
        ADModule adModule = app.getAdModule();
        if (adModule == null)
        {
            return;
        }
        adModule.getAdSlots().checkSlot(106, false);
    }

    @Override protected void onActivityPaused()
    {
        super.onActivityPaused();
        paused = true;
    }

    /**
     * The animation callback and the CPU refresh are set inside post, so they run on a later pass
     * of the UI thread, after the view has been added. The memory refresh starts immediately. Its
     * onTaskFinished and the animation's end both call showScanResult.
     */
    private void startScan()
    {
        if (scanStarted)
        {
            return;
        }
        scanStarted = true;

        final ScanAnimationView anim = new ScanAnimationView(getApplicationContext(), null);
        anim.setScene(1);
        animationContainer.addView(anim, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scanning = true;

        anim.post(new Runnable()
        {
            @Override public void run()
            {
                anim.setAnimationCallback(new AnimatorListenerAdapter()
                {
                    @Override public void onAnimationEnd(Animator event)
                    {
                        super.onAnimationEnd(event);
                        showScanResult();
                        scanning = false;
                    }
                });
                RefreshCpuAppItemTaskMark cpuRefreshMark = app
                        .getCpuModule().getTaskMarkFactory().getRefreshCpuAppItemTaskMark();
                app.getCpuModule().getTaskRunner()
                        .refreshCpuAppItems(MemoryScanResultActivity.this, cpuRefreshMark);
            }
        });
        // 开始涟漪动画
        startPulseAnimation(firstPulseView, 0);
        startPulseAnimation(secondPulseView, 200);
        RefreshMemoryAppItemTaskMark memoryRefreshMark = app
                .getCpuModule().getTaskMarkFactory().getRefreshMemoryAppItemTaskMark();
        app.getCpuModule().getTaskRunner().refreshMemoryAppItems(this, memoryRefreshMark);
    }

    /**
     * Each pulse fades 0 to 1 to 0 while scaling from 0.5 to 3 times on both axes, all three
     * restarting every 2000 ms without end. The second view starts 200 ms later so the rings
     * alternate.
     */
    private void startPulseAnimation(View targetView, long delay)
    {
        targetView.setVisibility(View.VISIBLE);
        AnimatorSet ripple = new AnimatorSet();
        ObjectAnimator fade = ObjectAnimator.ofFloat(targetView, "alpha", new float[]{0.0F, 1.0F, 0.0F});
        fade.setRepeatMode(ValueAnimator.RESTART);
        fade.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", new float[]{0.5F, 3.0F});
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", new float[]{0.5F, 3.0F});
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        ripple.playTogether(fade, scaleX, scaleY);
        ripple.setDuration(2000);
        ripple.setStartDelay(delay);
        ripple.start();
        pulseAnimators.add(ripple);
    }

    /**
     * With three items and two selected, this returns 2, which enables the clean button; a count
     * of 0 disables it and dims it to alpha 0.4.
     */
    private int countSelectedApps()
    {
        List<RunningAppInfo> apps = appAdapter.getAllItems();
        boolean empty = apps.isEmpty();
        int count = 0;
        if (!empty)
        {
            for (RunningAppInfo info : apps)
            {
                if (info.isSelected())
                {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * With an empty list and the screen in front, it leaves at once for status 34. When paused, it
     * sets pendingCleanResult and still plays the slide-out, so the empty list shows until the
     * next resume redirects.
     */
    private void showScanResult()
    {
        // Runs only once both the scan animation and the memory task have finished
        if (!scanFinished)
        {
            scanFinished = true;
            return;
        }
        hidePulseViews();
        if (appItems != null && appItems.isEmpty())
        {
            if (!paused)
            {
                app.getAdModule().getAdSlots().checkSlot(107, false);
                openCleanResultWithStatus(34);
                overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
                pendingCleanResult = false;
                return;
            }
            pendingCleanResult = true;
        }
        // Slides the animation container out over 300 ms. At its end the container is emptied and
        // hidden, the clean button fades in, and the adapter gets the scanned apps before
        // updateSummary fills in the figures.
        SlideAnimations.slideOut(animationContainer, slideLayout, 300, new AnimationEndListener()
        {
            @Override public void onAnimationStart(Animation animation)
            {
                scanMaskView.setVisibility(View.INVISIBLE);
            }

            @Override public void onAnimationEnd(Animation animation)
            {
                super.onAnimationEnd(animation);
                slideLayout.collapse();
                animationContainer.removeAllViews();
                animationContainer.setVisibility(View.GONE);
                cleanButton.setVisibility(View.VISIBLE);
                Animation showUp = AnimationUtils.loadAnimation(MemoryScanResultActivity.this, R.anim.anim_footer_fade_in);
                cleanButton.startAnimation(showUp);

                appAdapter.updateItems(appItems);
                updateSummary();
                app.trackEvent("fun", "show", "func_show_memory_scan_result");
            }
        });
    }

    /**
     * Shows totalUsage split into a value and a unit, with the summary template filled from the
     * memory stats' total-memory label and unit label.
     */
    private void updateSummary()
    {
        Map<String, String> usedMemory = SizeFormatter.formatSizeParts(totalUsage);
        valueText.setText(usedMemory.get("value"));
        unitLabelText.setVisibility(View.VISIBLE);
        unitLabelText.setText(usedMemory.get("unit"));
        String description = getString(R.string.memory_clean_summary_template,
                app.getCpuModule().getMemoryStats().getTotalMemoryLabel(),
                app.getCpuModule().getMemoryStats().getMemoryUnitLabel());
        summaryText.setText(description);
        cleanButton.setText(R.string.common_ripple_button_txt);
    }

    /**
     * The list is first cut down to the selected apps, so the ripple passes over only those. After
     * 300 ms the ripple runs over the list, and its end opens the result.
     */
    private void startCleanAnimation()
    {
        List<RunningAppInfo> selected = appAdapter.getSelectedItems();
        appAdapter.updateItems(selected);
        appListView.postDelayed(new Runnable()
        {
            @Override public void run()
            {
                RippleAnimations.animateRipple(MemoryScanResultActivity.this,
                        appListView, 100, new AnimatorListenerAdapter()
                {
                    @Override public void onAnimationEnd(Animator event)
                    {
                        super.onAnimationEnd(event);
                        openCleanResult();
                    }
                });
            }
        }, 300);
    }

    /**
     * Does nothing while paused. The result activity is started and this one finished before the
     * adapter's selected items are cleared. This activity is the task callback, and onTaskFinished
     * ignores the clear task's mark.
     */
    private void openCleanResult()
    {
        if (!paused)
        {
            Intent intent = new Intent(MemoryScanResultActivity.this, MemoryCleanResultActivity.class);
            intent.putExtra("memory_guard_status", 35);
            intent.putExtra("KEY_SELECT_USAGE_MEMORY", totalUsage);
            intent.putExtra("fr", "fm");
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
            ClearCpuProcTaskMark cleanTask = app.getCpuModule().getTaskMarkFactory().getClearCpuProcTaskMark();
            app.getCpuModule().getTaskRunner().clearCpuProcesses(appAdapter.getSelectedItems(), this, cleanTask);

            app.trackEvent("fun", "click", "func_click_memory_boost");
        }
    }

    private void updateCleanButton(int selectedCount)
    {
        if (selectedCount > 0)
        {
            cleanButton.setEnabled(true);
            ViewHelper.setAlpha(cleanButton, 1.0F);
        }
        else
        {
            cleanButton.setEnabled(false);
            ViewHelper.setAlpha(cleanButton, 0.4F);
        }
    }

    /**
     * Selected apps using 100 and 50 give totalUsage 150; with nothing selected it becomes 0. The
     * adapter null check covers calls made before setupAdapter.
     */
    private void recalcTotalUsage()
    {
        if (appAdapter != null)
        {
            List<RunningAppInfo> current = appAdapter.getSelectedItems();
            totalUsage = 0;
            for (RunningAppInfo info : current)
            {
                totalUsage += info.getMemoryUsage();
            }
            updateSummary();
        }
    }

    /**
     * Sends no KEY_SELECT_USAGE_MEMORY, so the result screen falls back to used memory, which
     * statuses 33 and 34 do not display. fr is "fm", so pressing back on the result screen opens
     * MainActivity.
     */
    private void openCleanResultWithStatus(int status)
    {
        Intent intent = new Intent(this, MemoryCleanResultActivity.class);
        intent.putExtra("memory_guard_status", status);
        intent.putExtra("fr", "fm");
        startActivity(intent);
        finish();
    }

    /**
     * Cancels every stored pulse set and hides both views; called when the scan result arrives and
     * again on destroy.
     */
    private void hidePulseViews()
    {
        for (AnimatorSet ripple : pulseAnimators)
        {
            ripple.cancel();
        }
        firstPulseView.setVisibility(View.GONE);
        secondPulseView.setVisibility(View.GONE);
    }

    /**
     * Detaching the listener stops adapter selection changes from calling back into this destroyed
     * activity.
     */
    @Override protected void onDestroy()
    {
        super.onDestroy();
        hidePulseViews();
        appAdapter.setOnSelectionChangedListener(null);
    }

    /**
     * Ignored while the scan animation runs. Otherwise, when the screen was opened with fr set to
     * "fm", MainActivity is started before this one finishes.
     */
    @Override public void onBackPressed()
    {
        if (scanning)
        {
            return;
        }
        Intent intent = getIntent();
        if (intent != null && "fm".equals(intent.getStringExtra("fr")))
        {
            Intent main = new Intent(this, MainActivity.class);
            startActivity(main);
        }
        finish();
    }

    @Override protected void onBackKeyPressed()
    {
        onBackPressed();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuHelper.inflateMenu(getMenuInflater(), menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        return MenuHelper.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Only the memory refresh is acted on; results from the CPU refresh and the process clear also
     * arrive here and are ignored. totalUsage takes the memory stats' used memory, not the sum
     * over apps, until the selection changes.
     */
    @Override public void onTaskFinished(ATaskMark taskMark, ServiceModule caller, Object result)
    {
        if (taskMark instanceof RefreshMemoryAppItemTaskMark)
        {
            List<RunningAppInfo> data = app.getCpuModule().getMemoryStats().getRunningApps();
            totalUsage = app.getCpuModule().getMemoryStats().getUsedMemory();
            appItems = data;
            showScanResult();
        }
    }

    private void initPlaceholder()
    {
    }
}

/*
 * Shows the result screen after a CPU cool-down. It reads a temperature status, a source and a
 * kill count from the launching intent, sets the headline texts, and starts either the cool-down
 * view or a delayed "perfect" animation. Progress runs through messages posted with
 * sendMessageDelayed and handled in handleMessage. The result panel appears once both
 * coolDownFinished and interstitialReady are true, or through a 1.5 s fallback message. The panel
 * then shows either a random temperature drop followed by the smart cool prompt, or a countdown at
 * one tick per second. Ad messages place a view in adContainer, and analytics events are tagged by
 * source, with 1 meaning notification.
 */
package com.hm.coolerx.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.hm.ad.util.AdAvailability;
import com.hm.ad.util.RandomProvider;
import com.hm.ad.view.banner.AdView2;
import com.hm.adsui.view.AdCardView;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.ui.util.DimenUtil;
import com.hm.coolerx.R;
import com.hm.coolerx.menu.MenuHelper;
import com.hm.coolerx.util.ToastHelper;
import com.hm.coolerx.ui.effect.ActivityStyler;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.cpu.common.AppLog;
import com.hm.cpu.util.FontManager;
import com.hm.cpu.cooldown.CoolDownManager;
import com.hm.cpu.prefs.CoolDownTimer;
import com.hm.cpu.ui.view.CPUPerfectView;
import com.hm.cpu.ui.view.CoolDownView;
import com.hm.cpu.ui.view.ThermometerView;

public class CpuCleanResultActivity extends BaseActivity
{
    /**
     * 1 means the screen was opened from the notification; any other value is tracked as coming
     * from main.
     */
    private int finishFrom;
    private TextView titleText;
    private TextView subtitleText;
    private TextView headlineText;
    private TextView detailText;
    private TextView summaryText;
    private View resultLayer;
    private TextView temperatureText;
    private TextView temperatureUnitText;
    private ThermometerView thermometer;
    /**
     * One of 32 to 35 selects the headline text and the start animation; it defaults to 32 when
     * the intent lacks the extra.
     */
    private int tempStatus;
    /**
     * Countdown value shown in temperatureText, lowered by one on each tick message; it starts at
     * 30 for each instance.
     */
    private int countdown = 30;
    /**
     * This flag and coolDownFinished together gate showResultPanel, which clears both of them
     * again.
     */
    private boolean interstitialReady = false;
    private boolean coolDownFinished = false;

    private CPUPerfectView perfectView;
    private CoolDownView coolDownView;

    // 底部视图
    private View bottomView;
    private FrameLayout adContainer;
    /**
     * Set when the ad-loaded message arrives, then passed to MainActivity when back is pressed.
     */
    private boolean adLoaded;

    private ViewGroup buttonContainer;
    private Button smartCoolButton;
    /**
     * True unless the status is 33 or 34; it chooses between the countdown and the detail text in
     * the result panel.
     */
    private boolean showCountdown = false;
    /**
     * Once the panel has been shown, no further requests are made for slot 105.
     */
    private boolean resultShown = false;

    private boolean isNormal = true;
    private View normalStatusView;

    /**
     * Counts arrivals of one group of ad messages; a fallback ad is shown on every second arrival.
     */
    private int adCounter;
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131427357);

        ActivityStyler.applyStyle(this);

        // The flags are reset before readIntent, because initViews reads them as it starts the
        // animations.
        interstitialReady = false;
        coolDownFinished = false;
        adLoaded = false;

        readIntent();
    }

    @Override
    protected void onPageStart()
    {
        super.onPageStart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Slot 101 is marked shown on every back press, whatever the source.
        app.getAdModule().getAdSlots().markSlotShown(101);

        // finish only schedules the close, so MainActivity can still be started afterwards.
        finish();
        final Intent intent = getIntent();
        if (intent == null)
        {
            return;
        }
        final String from = intent.getStringExtra("fr");
        // Only an "fr" extra equal to "fm" reopens MainActivity; any other value, or no extra,
        // just closes this screen.
        if (!"fm".equals(from))
        {
            return;
        }

        final Intent intentMain = new Intent(this, MainActivity.class);
        intentMain.putExtra("KEY_INTENT_FROME", "CpuCleanResultActivity");
        intentMain.putExtra("KEY_IS_AD_LOADED", adLoaded);
        startActivity(intentMain);
    }

    @Override
    protected void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);
        // Only the source is updated so that later ad events carry it; the views and animations
        // are not rebuilt.
        finishFrom = intent.getIntExtra("finish_activity_from", 0);
        if (finishFrom == 1)
        {
            app.trackEvent("fun", "show", "func_show_clean_result_new_intent_by_notification");
        }
        else
        {
            app.trackEvent("fun", "show", "func_show_clean_result_new_intent_by_main");
        }
    }

    // region ActionBar menu
    @Override
    protected void onBackKeyPressed()
    {
        // Routes the back key through the same path as onBackPressed, including the slot marking
        // and the possible return to MainActivity.
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // Returning true makes the inflated menu visible.
        MenuHelper.inflateMenu(getMenuInflater(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // MenuHelper gets the first chance; items it does not handle fall back to the default
        // handling.
        if (MenuHelper.handleItemSelected(this, item))
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    // endregion

    private void readIntent()
    {
        app.getAdModule().getAdSlots().checkSlot(101, false);

        // 获取intent数据
        final Intent intent = getIntent();
        if (intent != null)
        {
            // Missing extras default to status 32, source 0 (counted as main) and a normal state.
            tempStatus = intent.getIntExtra("cpu_guard_temp_status", 32);
            finishFrom = intent.getIntExtra("finish_activity_from", 0);
            isNormal = intent.getBooleanExtra("cpu_guard_is_normal", true);

            // Tracking runs only when an intent exists, and before the views are built.
            trackShowSource();
            trackShowHeatingApps();
        }

        initViews();
    }

    private void initViews()
    {
        // 设置Acitonbar
        final Toolbar toolbar = (Toolbar) findViewById(2131297049);
        setSupportActionBar(toolbar);

        headlineText = (TextView) findViewById(2131296900);

        resultLayer = findViewById(2131296268);
        temperatureText = (TextView) findViewById(2131296270);
        temperatureUnitText = (TextView) findViewById(2131296271);
        temperatureText.setTypeface(FontManager.getInstance(this).getBoldTypeface());

        summaryText = (TextView) findViewById(2131296266);
        detailText = (TextView) findViewById(2131296267);
        normalStatusView = findViewById(2131296269);

        thermometer = (ThermometerView) findViewById(2131297038);

        bottomView = findViewById(2131296986);

        buttonContainer = (ViewGroup) findViewById(2131296998);
        smartCoolButton = (Button) findViewById(2131296996);
        // Enables smart charge, clears the cool-down-running flag and resets the three ad state
        // flags. It then shows a toast and, one second later, posts the message that hides the
        // result layer and the button container.
        smartCoolButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                app.getAppPrefs().setSmartChargeEnabled(true);

                // 设置正在散热为否
                app.getAppPrefs().setCoolDownRunning(false);
                app.getAdModule().getAdState().setShowFlag(true);
                app.getAdModule().getAdState().setLoadFlag(false);
                app.getAdModule().getAdState().setCloseFlag(false);
                ToastHelper.show(CpuCleanResultActivity.this,
                                 2131624209);
                sendMessageDelayed(2131296797, 1000L);
                app.trackEvent("fun",
                                       "click",
                                       "func_click_open_smart_cool_by_cool_result");
            }
        });

        adContainer = (FrameLayout) findViewById(2131296295);

        titleText = (TextView) findViewById(2131297113);
        subtitleText = (TextView) findViewById(2131297112);

        // The same string is the summary for both status 32 and status 35.
        final String unknownApps = getString(2131624040);
        showCountdown = true;
        resultShown = false;

        // Statuses 32 and 35 keep the countdown; 33 and 34 turn it off, so the panel shows
        // detailText instead.
        if (tempStatus == 32)
        {
            AppLog.log("CpuCleanResultActivity", "Status - Cool down completed");
            headlineText.setText(getString(2131624066));
            summaryText.setText(unknownApps);
        }
        else if (tempStatus == 33)
        {
            AppLog.log("CpuCleanResultActivity", "Status - Cooling down");
            final String text = getString(2131624062);
            headlineText.setText(getString(2131624062));
            detailText.setText(text);

            showCountdown = false;
        }
        else if (tempStatus == 34)
        {
            AppLog.log("CpuCleanResultActivity", "Status - no usage apps");
            headlineText.setText(getString(2131624070));

            detailText.setText(getString(2131624070));

            showCountdown = false;
        }
        else if (tempStatus == 35)
        {
            AppLog.log("CpuCleanResultActivity", "Status - cleared by hand");
            final Intent intent = getIntent();
            // A missing or zero count is replaced by a random 1 to 3. nextInt(3) yields 0, 1 or 2,
            // so a draw of 2 gives 3.
            int num = intent.getIntExtra("cpu_guard_kill_apps_cnt", 0);
            if (num == 0)
            {
                num = RandomProvider.get().nextInt(3) + 1;
            }
            // The count is turned into text and formatted into the headline string.
            headlineText.setText(intent == null ? getString(2131624066) : getString(2131624039, "" + num));

            summaryText.setText(unknownApps);
        }

        coolDownView = (CoolDownView) findViewById(2131296380);
        perfectView = (CPUPerfectView) findViewById(2131296413);

        // 插屏广告位
        interstitialReady = !app.getAdModule().getAdSlots().checkSlot(105, false);

        final boolean allowInterstitial = AdAvailability.isAvailable();
        if (!allowInterstitial)
        {
            app.getAdModule().getAdSlots().checkSlot(108, false);
        }

        // 不同的模式有不同的动画效果
        switch (tempStatus)
        {
            case 34:
                showPerfectAnimation();
                break;
            case 33:
                startCoolDown();
                break;
            case 35:
                startCoolDown();
                break;
            case 32:
                startCoolDown();
                break;
        }
    }

    @Override
    public void handleMessage(final Message msg)
    {
        super.handleMessage(msg);

        // Each message code here either logs an ad event, places an ad view, or moves the
        // cool-down flow forward.
        switch (msg.what)
        {
            // 广告点击记录
            case 2131296608:
                trackAdClickAdmob();
                break;
            case 2131296610:
                trackAdClickAmNative();
                break;
            case 2131296615:
                trackAdClickDap();
                break;
            case 2131296621:
                trackAdClickFb();
                break;

            // 广告展示记录
            case 2131296612:
                trackAdShowAmNative();
                break;
            case 2131296614:
                trackAdShowAdmob();
                break;
            case 2131296620:
                trackAdShowDap();
                break;
            case 2131296622:
                trackAdShowFb();
                break;

            // AdView 相关
            case 2131296609:
            case 2131296618:
            case 2131296645:
                // Uses the view already held for slot 101, or a new AdView2 when the slot has
                // none; the container fades in either way.
                final View adView = app.getAdModule().getAdSlots().getSlotView(101);
                if (adView == null)
                {
                    showAdView(new AdView2(this));
                }
                else
                {
                    showAdView(adView);
                }

                fadeInView(adContainer);
                break;

            case 2131296606:
            case 2131296611:
            case 2131296616:
            case 2131296644:
                // The fallback ad appears on every second arrival: the first makes the count 1,
                // the second makes it 2, which shows the ad and resets the count to 0.
                adCounter++;
                if (adCounter == 2)
                {
                    showAdView(new AdView2(this));
                    fadeInView(adContainer);
                    adCounter = 0;
                }
                break;

            case 2131296648:
                showAdView(new AdView2(this));
                fadeInView(adContainer);
                break;

            case 2131296642:
                // If the cool-down has already finished, the panel shows at once; otherwise the
                // finished message will find this flag set.
                interstitialReady = true;
                if (coolDownFinished && interstitialReady)
                {
                    showResultPanel();
                }

                msg.arg1 = 2131296843;
                break;

            case 2131296643:
                // 如果结果已经展示,不再加载插屏广告
                if (!resultShown)
                {
                    app.getAdModule().getAdSlots().requestAd(105);
                }
                msg.arg1 = 2131296843;
                break;

            case 2131296624:
                // 失败展示默认为成功
                interstitialReady = true;
                if (coolDownFinished && interstitialReady)
                {
                    showResultPanel();
                }

                app.trackEvent("ad", "request", "ad_request_fail_interstitial");
                msg.arg1 = 2131296843;
                break;

            case 2131296728:
                // Only recorded here; it is read when back is pressed.
                adLoaded = true;
                msg.arg1 = 2131296843;
                break;

            case 2131296823:
                // 设置完全冷却标志
                coolDownFinished = true;

                if (coolDownFinished && interstitialReady)
                {
                    showResultPanel();
                }
                else
                {
                    // Fallback: if no ready or failed message arrives within 1.5 s, the panel is
                    // shown anyway. showResultPanel removes this pending message when it runs
                    // first.
                    sendMessageDelayed(2131296825, 1500L);
                }
                break;
            case 2131296825:
                showResultPanel();
                break;
            case 2131296818:
                // Only registers the callback. When onAnimationEnd is called, the cool-down-finished message
                // follows 1.5 s later.
                perfectView.play(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationStart(final com.nineoldandroids.animation.Animator event)
                    {
                        perfectView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(final com.nineoldandroids.animation.Animator event)
                    {
                        sendMessageDelayed(2131296823, 1500L);
                    }
                });
                break;
            // Fades out the result layer and moves the button container down; setFillAfter keeps
            // both views in their end state once the animations stop.
            case 2131296797:
                final Animation hideResultLayerAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_pagefade_to_outter);
                hideResultLayerAnimation.setFillAfter(true);
                resultLayer.startAnimation(hideResultLayerAnimation);

                final Animation hideButtonContainerAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bottomviewfouse_to_down);
                hideButtonContainerAnimation.setFillAfter(true);
                buttonContainer.startAnimation(hideButtonContainerAnimation);
                break;

            case 2131296809:
                final Animation showResultLayerAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_pageout_to_inner);
                showResultLayerAnimation.setFillAfter(true);
                resultLayer.startAnimation(showResultLayerAnimation);
                // The image span covers characters 0 to 6 (the end index 7 is exclusive), so the
                // title string needs at least seven characters or setSpan throws.
                final Spannable span = new SpannableString(getResources().getString(2131624212));
                final Drawable icon = getResources().getDrawable(2131231208);
                icon.setBounds(0, 0,
                            DimenUtil.dp2px(app, 30.0F),
                            DimenUtil.dp2px(app, 25.0F));

                final ImageSpan imageSpan = new ImageSpan(icon, ImageSpan.ALIGN_BASELINE);
                span.setSpan(imageSpan, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                titleText.setText(span);
                subtitleText.setText(Html.fromHtml(getResources().getString(2131624211)));

                // Show smart cool prompt

                buttonContainer.setVisibility(View.VISIBLE);
                final Animation showButtonContainerAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bottomview_to_top);
                showButtonContainerAnimation.setFillAfter(true);
                buttonContainer.startAnimation(showButtonContainerAnimation);

                // track show smart cooling mechanism
                app.trackEvent("fun", "show", "func_show_open_smart_cool_by_cool_result");
                break;

            case 2131296835:
                // 执行cool down
                countdown--;
                temperatureText.setText(String.valueOf(countdown));

                temperatureUnitText.setText(2131624285);

                if (countdown >= 1)
                {
                    scheduleCountdown();
                }
                else
                {
                    // 散热完成
                    showCooledTemperature(true);
                }

                break;
        }
    }

    // region 启动动画
    private void showPerfectAnimation()
    {

        // 优异的图标动画
        sendMessageDelayed(2131296818, 1500L);
    }

    /**
     * The start callback is ignored; only the finished callback matters, and it posts the finished
     * message 1.5 s later, the same delay the perfect animation uses.
     */
    private void startCoolDown()
    {
        coolDownView.setVisibility(View.VISIBLE);
        coolDownView.setCoolDownListener(new CoolDownView.CoolDownListener()
        {
            @Override
            public void onCoolDownStart()
            {

            }

            @Override
            public void onCoolDownFinished()
            {
                sendMessageDelayed(2131296823, 1500L);
            }
        });
    }
    // endregion

    // region Show animations for ads
    private void showResultPanel()
    {
        // The pending fallback is removed so that it cannot show the panel a second time.
        removeMessages(2131296825);
        // 视图已显示
        resultShown = true;
        // Both gates are cleared, so a later ready or finished message alone cannot show the panel
        // again.
        interstitialReady = false;
        coolDownFinished = false;

        // 隐藏成功动画
        coolDownView.setVisibility(View.GONE);
        perfectView.setVisibility(View.GONE);
        headlineText.setVisibility(View.GONE);

        // 做动画背景显示
        final ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F).setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation)
            {
                final float value = (Float) animation.getAnimatedValue();
                com.nineoldandroids.view.ViewHelper.setAlpha(resultLayer, value);
                com.nineoldandroids.view.ViewHelper.setAlpha(bottomView, value);
            }
        });
        animator.start();

        bottomView.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        resultLayer.setVisibility(View.VISIBLE);

        // 如果不需要散热
        if (!app.getAppPrefs().isCoolDownRequired()) {
            sendMessageDelayed(2131296809, 2000L);
            showCooledTemperature(false);
            return;
        }

        // 显示结果 散 热中
        if (showCountdown) {
            temperatureText.setText(String.valueOf(countdown));
            temperatureUnitText.setText(2131624285);
            scheduleCountdown();
        } else {
            normalStatusView.setVisibility(View.GONE);
            detailText.setVisibility(View.VISIBLE);
        }

        // The thermometer animates only while the countdown runs.
        thermometer.setAnimationEnabled(showCountdown);
    }

    private void showAdView(final View adView)
    {
        if (adView == null)
        {
            return;
        }

        // A view that already has a parent cannot be added again, since Android throws in that
        // case; such views are left where they are.
        if (adView.getParent() != null)
        {
            return;
        }

        final boolean isCardAd = adView instanceof AdCardView;
        // AdCardView and AdView2 count as native and get one background color; any other view gets
        // the other.
        final boolean isNativeAd = (isCardAd || adView instanceof AdView2);

        if (isNativeAd)
        {
            adContainer.setBackgroundColor(getResources().getColor(2131099901));
        }
        else
        {
            adContainer.setBackgroundColor(getResources().getColor(2131099887));
        }
        // Clears the container so that it holds only one ad at a time.
        adContainer.removeAllViews();
        if (isCardAd)
        {
            // Card ads fill the container, with 10 dp margins on the top, left and right.
            final FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adParams.topMargin = DimenUtil.dp2px(this, 10.0F);
            adParams.leftMargin = DimenUtil.dp2px(this, 10.0F);
            adParams.rightMargin = DimenUtil.dp2px(this, 10.0F);
            adContainer.addView(adView, adParams);
        }
        else
        {
            adContainer.addView(adView);
        }

    }
    // endregion

    // region Countdown
    private void scheduleCountdown()
    {
        // Each tick is a separate message one second apart; the tick handler schedules the next
        // one until the count reaches zero.
        sendMessageDelayed(2131296835, 1000L);
    }

    private void showCooledTemperature(final boolean cooled)
    {
        // true comes from the end of the countdown; false comes from the path where no cool-down
        // is needed.
        if (cooled)
        {
            thermometer.showCooled();
        }
        else
        {
            thermometer.showHeated();
        }

        // Yields an integer from 20 to 49, ten times the displayed drop.
        final int dropTenths = (int) ((Math.random() * 3.0 + 2.0) * 10.0);
        final String temperature;
        final String temperatureUnit;

        if (CoolDownTimer.isCelsius())
        {
            // For example, 37 gives "3.7".
            temperature = Double.toString(dropTenths / 10.0);
            temperatureUnit = getString(2131623984);
        }
        else
        {
            // Fahrenheit scales the drop by 9/5 in integer arithmetic: 37 gives 333 / 5 = 66,
            // which shows as 6.6.
            temperature = Float.toString(Math.round(dropTenths * 9 / 5) / 10.0F);
            temperatureUnit = getString(2131624082);
        }

        temperatureText.setText(temperature);
        temperatureUnitText.setText(temperatureUnit);
        // The summary string is formatted with an empty argument.
        summaryText.setText(getString(2131624041, ""));

        // 显示cpu cool down completed
        app.trackEvent("fun", "show", "func_show_cool_down_over");
    }
    // endregion

    // region 广告展示记录
    @Override
    protected void onPageStop()
    {
        super.onPageStop();

        // The shared CoolDownManager is reset every time the page stops, not only when the
        // activity is destroyed.
        CoolDownManager.getInstance().reset();
    }

    private void fadeInView(final View view)
    {
        // No fill-after is set, so the view keeps its own alpha once the fade-in ends.
        final Animation animation = AnimationUtils.loadAnimation(AMApplication.getAppInstance(), R.anim.anim_page_fade_in);
        view.startAnimation(animation);
    }

    private void trackShowSource()
    {
        // 是否从通知栏来
        if (finishFrom == 1)
        {
            // The event name chosen depends only on finishFrom, which is read from the intent or
            // updated in onNewIntent.
            app.trackEvent("fun",
                           "show",
                           "func_show_clean_result_by_notification");
        }
        else
        {
            app.trackEvent("fun",
                           "show",
                           "func_show_clean_result_by_main");
        }
    }

    private void trackShowHeatingApps()
    {
        // 是否从耗电应用中来
        if (tempStatus == 35)
        {
            // Only status 35 sends this extra event; the source event is sent either way.
            app.trackEvent("fun", "show", "func_show_clean_result_by_clean_heating_apps");
        }
    }

    private void trackAdShowFb()
    {
        // Every ad show sends two events, one counting all networks and one for this network, and
        // both are tagged by source.
        if (finishFrom == 1)
        {
            app.trackEvent("ad",
                           "show",
                           "ad_show_all_from_notification_completed");
            app.trackEvent("ad",
                           "show",
                           "ad_show_fb_from_notification_completed");
        }
        else
        {
            app.trackEvent("ad",
                           "show",
                           "ad_show_all_from_main_completed");
            app.trackEvent("ad",
                           "show",
                           "ad_show_fb_from_main_completed");
        }
    }

    private void trackAdShowAmNative()
    {

        // Same pair of events as the other show trackers, under this network's event name.
        if (finishFrom == 1)
        {
            app.trackEvent("ad",
                           "show",
                           "ad_show_all_from_notification_completed");
            app.trackEvent("ad",
                           "show",
                           "ad_show_am_native_from_notification_completed");
        }
        else
        {
            app.trackEvent("ad",
                           "show",
                           "ad_show_all_from_main_completed");
            app.trackEvent("ad",
                           "show",
                           "ad_show_am_native_from_main_completed");
        }
    }

    private void trackAdShowDap()
    {

        // Same pair of events as the other show trackers, under this network's event name.
        if (finishFrom == 1)
        {
            app.trackEvent("ad",
                           "show",
                           "ad_show_all_from_notification_completed");
            app.trackEvent("ad",
                           "show",
                           "ad_show_dap_from_notification_completed");
        }
        else
        {
            app.trackEvent("ad",
                           "show",
                           "ad_show_all_from_main_completed");
            app.trackEvent("ad",
                           "show",
                           "ad_show_dap_from_main_completed");
        }
    }

    private void trackAdShowAdmob()
    {
        // Same pair of events as the other show trackers, under this network's event name.
        if (finishFrom == 1)
        {
            app.trackEvent("ad",
                           "show",
                           "ad_show_all_from_notification_completed");
            app.trackEvent("ad",
                           "show",
                           "ad_show_admob_from_notification_completed");
        }
        else
        {
            app.trackEvent("ad",
                           "show",
                           "ad_show_all_from_main_completed");
            app.trackEvent("ad",
                           "show",
                           "ad_show_admob_from_main_completed");
        }
    }

    private void trackAdClickFb()
    {
        // Click in notiface
        if (finishFrom == 1)
        {
            app.trackEvent("ad",
                           "click",
                           "ad_click_all_from_notification_completed");
            app.trackEvent("ad",
                           "click",
                           "ad_click_fb_from_notification_completed");
        }
        else
        {
            app.trackEvent("ad",
                           "click",
                           "ad_click_all_from_main_completed");
            app.trackEvent("ad",
                           "click",
                           "ad_click_fb_from_main_completed");
        }
    }

    private void trackAdClickDap()
    {

        // Same pair of click events as the other click trackers, under this network's event name.
        if (finishFrom == 1)
        {
            app.trackEvent("ad",
                           "click",
                           "ad_click_all_from_notification_completed");
            app.trackEvent("ad",
                           "click",
                           "ad_click_dap_from_notification_completed");
        }
        else
        {
            app.trackEvent("ad",
                           "click",
                           "ad_click_all_from_main_completed");
            app.trackEvent("ad",
                           "click",
                           "ad_click_dap_from_main_completed");
        }
    }

    private void trackAdClickAmNative()
    {

        // Same pair of click events as the other click trackers, under this network's event name.
        if (finishFrom == 1)
        {
            app.trackEvent("ad",
                           "click",
                           "ad_click_all_from_notification_completed");
            app.trackEvent("ad",
                           "click",
                           "ad_click_am_native_from_notification_completed");
        }
        else
        {
            app.trackEvent("ad",
                           "click",
                           "ad_click_all_from_main_completed");
            app.trackEvent("ad",
                           "click",
                           "ad_click_am_native_from_main_completed");
        }
    }

    private void trackAdClickAdmob()
    {

        // Same pair of click events as the other click trackers, under this network's event name.
        if (finishFrom == 1)
        {
            app.trackEvent("ad",
                           "click",
                           "ad_click_all_from_notification_completed");
            app.trackEvent("ad",
                           "click",
                           "ad_click_admob_from_notification_completed");
        }
        else
        {
            app.trackEvent("ad",
                           "click",
                           "ad_click_all_from_main_completed");
            app.trackEvent("ad",
                           "click",
                           "ad_click_admob_from_main_completed");
        }
    }
    // endregion
}

/*
 * Plays a looping Lottie background while it decides whether to show the full-screen ad of slot
 * 104, then opens MainActivity and passes it the ad outcome. The decision runs at most once: from
 * onCreate when splash ads are enabled, or else when the config request finishes. Ad show, click,
 * close and timeout messages each lead to finishSplash. finishSplash removes the pending timers
 * before launching MainActivity.
 */
package com.hm.coolerx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.airbnb.lottie.LottieAnimationView;
import com.hm.ad.ADModule;
import com.hm.ad.filter.AdFilter;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.bean.FullScreenAdItem;
import com.hm.coolerx.R;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.effect.LottieAnimationLoader;

import java.util.List;

/**
 * 启动闪屏页
 */
public class SplashActivity extends BaseActivity {

    /**
     * 背景动画
     */
    private LottieAnimationView splashAnimation;

    /**
     * 启动页广告是否已关闭状态
     */
    private boolean splashAdClosed;

    /**
     * 闪屏页广告状态
     */
    private int splashAdState;

    /**
     * Set by the first tryShowSplashAd, so that a later config message tries no second ad.
     */
    private boolean splashAdTried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Starts with no ad closed and state 0, which is the value MainActivity gets when no ad is
        // shown.
        splashAdClosed = false;
        splashAdState = 0;

        initSplash();
    }

    /**
     * 初始化启动页
     */
    private void initSplash() {
        bindViews();
        playBackgroundAnimation();
        // If splash ads are disabled, or the module is missing, the screen waits for
        // config_request_finished_message.
        checkAdModule();
    }

    private void bindViews() {
        splashAnimation = (LottieAnimationView) findViewById(R.id.splash_logo_container);
    }

    /**
     * 动画
     */
    private void playBackgroundAnimation() {
        LottieAnimationLoader.playLottieAnimation(this, splashAnimation, "splashbg", true);
    }

    /**
     * 检查广告模块状态
     */
    private void checkAdModule() {
        ADModule adModule = app.getAdModule();
        if (adModule == null) {
            return;
        }

        if (adModule.isSplashAdEnabled()) {
            tryShowSplashAd();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.config_request_finished_message:
                // Attempts the ad once the config arrives, and the splashAdTried flag makes this a
                // no-op if onCreate already tried.
                tryShowSplashAd();
                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            case R.id.splash_ad_fb_ad_show_message:
                // State 2 means an ad was shown.
                splashAdState = 2;
                finishSplash();
                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            case R.id.splash_ad_fb_ad_click_message:
            case R.id.splash_ad_screen_close_message:
                // A click or a close both count as the ad being closed, giving state 1. The slot
                // 104 interstitial is released after leaving.
                splashAdClosed = true;
                splashAdState = 1;
                finishSplash();
                app.getAdModule().getInterstitialManager().release(104);
                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            case R.id.splash_ad_admob_ad_show_message:
                splashAdState = 2;
                finishSplash();
                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            case R.id.ad_show_timeout_message:
                // The timeout moves on only if the ad was not already closed. Otherwise the close
                // message has done so already.
                if (splashAdClosed == false) {
                    finishSplash();
                    msg.arg1 = R.id.handler_deal_finished_message;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 尝试显示闪屏页广告
     */
    private void tryShowSplashAd() {
        if (splashAdTried) {
            return;
        }
        splashAdTried = true;
        ADModule adModule = app.getAdModule();
        if (adModule == null) {
            finishSplash();
            return;
        }

        // Only the first item of container 104 is checked. No ad module, a null or empty list, a
        // non full-screen item or an item the filter rejects all go straight to MainActivity.
        List<AdItem> adItemList = adModule.getAdGroupProvider().getGroup(104).getItems();
        if (adItemList == null || adItemList.isEmpty()) {       // 启动页广告列表内容为空
            finishSplash();
            return;
        }

        AdItem item = adItemList.get(0);
        if (item == null || !(item instanceof FullScreenAdItem)) {
            finishSplash();
            return;
        }

        AdFilter filter = adModule.getConfigHelper().getAdFilter();
        filter.refresh();
        boolean allowed = filter.isAllowed(item);
        if (!allowed) {
            finishSplash();
            return;
        }

        try {
            // A true result means an ad is on its way. If no show or close message arrives within
            // 6000 ms, the timeout opens MainActivity.
            boolean adPending = adModule.getInterstitialManager().show(104, false);
            if (adPending) {      // 等待广告结果，超时则进入主界面
                sendMessageDelayed(R.id.ad_show_timeout_message, 6000);
            } else {
                finishSplash();
            }
        } catch (Exception e) {
            finishSplash();
        }
    }

    /**
     * 完成闪屏页
     */
    private void finishSplash() {
        // The timers are removed first, so a pending timeout cannot launch MainActivity a second
        // time.
        cancelPendingCallbacks();
        launchMainActivity();
    }

    /**
     * 关闭超时等定时消息
     */
    private void cancelPendingCallbacks() {
        removeMessages(R.id.ad_show_timeout_message);
        removeMessages(R.id.ad_show_hand_line_message);
        removeMessages(R.id.ad_show_close_message);
    }

    /**
     * 启动MainActivity
     */
    private void launchMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity receives 0 for no ad, 1 for an ad closed or clicked, and 2 for an ad shown.
        intent.putExtra("KEY_SPLASH_AD_STATE", splashAdState);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any timer still pending when the screen goes away.
        cancelPendingCallbacks();
    }

    @Override
    public boolean shouldShowAd() {
        return false;
    }
}

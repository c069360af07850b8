/*
 * Shows the outcome of a memory clean, then plays follow-up panels and banner ads, all driven by
 * messages handled in handleMessage. onCreate reads a guard status (32 to 35) and a released byte
 * count from the launching intent, fills the headline, and starts either a Lottie animation or,
 * for status 34, a delayed CPU animation. Both animations end by sending a message that sets
 * scanDone, and animationDone, seeded from ad slot 107, decides whether showCleanedResult runs at
 * once or after a 1500 ms fallback. showCleanedResult fades in the result, may schedule the
 * smart-charging bottom panel, and resets the flags.
 */
package com.hm.coolerx.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.hm.ad.view.banner.AdView2;
import com.hm.adsui.view.AdCardView;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.ui.util.DimenUtil;
import com.hm.coolerx.R;
import com.hm.coolerx.menu.MenuHelper;
import com.hm.coolerx.ui.effect.ActivityStyler;
import com.hm.coolerx.ui.effect.LottieAnimationLoader;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.cpu.cooldown.CoolDownManager;
import com.hm.cpu.ui.view.CPUPerfectView;
import com.hm.util.SizeFormatter;

import java.util.Map;

public class MemoryCleanResultActivity extends BaseActivity
{
    private View contentView;

    private View resultView;

    private TextView valueText;

    private TextView unitText;

    private TextView descriptionText;

    private TextView headlineText;

    private ViewGroup resultGroup;

    private TextView statusText;

    private LottieAnimationView lottieView;

    private CPUPerfectView cpuPerfectView;

    private ViewGroup bottomContainer;

    private Button smartChargingButton;

    private FrameLayout adContainer;

    private TextView titleText;

    private TextView subtitleText;

    private ImageView iconImage;

    /**
     * Guard status from the intent extra: 32, 33 and 34 show the no-apps-released text, 35 shows
     * the released size, and only 34 uses the CPU animation instead of Lottie.
     */
    private int guardStatus;

    /**
     * Counts banner refresh ticks; every second tick adds a fresh AdView2 and resets the count to
     * 0.
     */
    private int adShownCount;

    /**
     * Starts true when checkSlot(107, false) returns false in showResult, so the result then
     * follows the animation-end message directly; otherwise it becomes true on message 2131296688,
     * 2131296689 or 2131296691. showCleanedResult needs it together with scanDone.
     */
    private boolean animationDone = false;

    /**
     * Set by the animation-end message, which arrives 1500 ms after the Lottie or CPU animation
     * finishes.
     */
    private boolean scanDone = false;

    /**
     * Turned true by showCleanedResult; while it is false, message 2131296694 still requests the
     * view of ad slot 107.
     */
    private boolean cleanFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_clean_result);
        ActivityStyler.applyStyle(this);

        // Resets the handshake flags before loadIntentData starts a new animation run.
        animationDone = false;
        scanDone = false;
        cleanFinished = false;
        loadIntentData();
    }

    @Override public void onBackPressed()
    {
        // Marks ad slot 101 shown and finishes. When the launching intent has extra fr set to
        // "fm", MainActivity is started; MemoryScanResultActivity sets that extra on every launch
        // of this screen.
        app.getAdModule().getAdSlots().markSlotShown(101);
        finish();
        Intent intent = getIntent();
        if (intent != null && "fm".equals(intent.getStringExtra("fr")))
        {
            Intent main = new Intent(this, MainActivity.class);
            startActivity(main);
        }
    }

    @Override protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    /**
     * Routes the base class back-key hook through onBackPressed, so both paths record ad slot 101
     * and reopen MainActivity the same way.
     */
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
        if (MenuHelper.handleItemSelected(this, item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks ad slot 106 before reading the intent, then hands the byte count to showResult. A
     * missing guard extra defaults to 32, the no-apps text. With no intent at all, guardStatus
     * keeps its default 0, which matches no branch in showResult.
     */
    private void loadIntentData()
    {
        app.getAdModule().getAdSlots().checkSlot(106, false);
        long releasedBytes = 0;
        Intent intent = getIntent();
        if (intent != null)
        {
            guardStatus = intent.getIntExtra("memory_guard_status", 32);
            releasedBytes = intent.getLongExtra("KEY_SELECT_USAGE_MEMORY", 0);
        }
        showResult(releasedBytes);
    }

    /**
     * Binds every view, wires the smart-charging button, fills the headline for the guard status
     * and starts the matching animation. It must run before any handled message, since
     * handleMessage uses the views bound here.
     */
    private void showResult(final long releasedBytes)
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        headlineText = (TextView) findViewById(R.id.headline_text);
        resultView = findViewById(R.id.result_panel);
        contentView = findViewById(R.id.content_container);
        valueText = (TextView) findViewById(R.id.value_text);
        unitText = (TextView) findViewById(R.id.unit_text);
        descriptionText = (TextView) findViewById(R.id.description_text);
        resultGroup = (ViewGroup) findViewById(R.id.result_group);
        statusText = (TextView) findViewById(R.id.status_text);
        lottieView = (LottieAnimationView) findViewById(R.id.lottie_animation_view);
        cpuPerfectView = (CPUPerfectView) findViewById(R.id.cpu_perfect_view);
        bottomContainer = (ViewGroup) findViewById(R.id.bottom_container);
        smartChargingButton = (Button) findViewById(R.id.smart_charging_button);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        titleText = (TextView) findViewById(R.id.title_text);
        subtitleText = (TextView) findViewById(R.id.subtitle_text);
        iconImage = (ImageView) findViewById(R.id.back_image);

        smartChargingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                // The lock-screen setting is saved first. Message 2131296797 fires 1000 ms later
                // and fades the page out while sliding the bottom panel down.
                app.getAppPrefs().setLockScreenEnabled(true);
                sendMessageDelayed(2131296797, 1000);
                app.trackEvent("fun", "click", "func_click_open_smart_charging_by_result");
            }
        });

        // Determine byte count shown in the success branch
        long bytesDisplay;
        // Only status 35 displays this value. MemoryScanResultActivity sends
        // KEY_SELECT_USAGE_MEMORY only with status 35, so other statuses read 0 here and fall back
        // to the current used memory.
        if (releasedBytes != 0)
        {
            bytesDisplay = releasedBytes;
        }
        else
        {
            bytesDisplay = app.getCpuModule().getMemoryStats().getUsedMemory();
        }

        // Format human-readable byte breakdown
        Map<String, String> parts = SizeFormatter.formatSizeParts(bytesDisplay);

        // Branches 32, 33 and 34 set identical text and visibility; they differ only in the
        // animation chosen by the switch below.
        if (guardStatus == 32)
        {
            headlineText.setText(getString(R.string.memory_clean_result_done_title));
            statusText.setText(R.string.memory_clean_result_no_apps_released_value);
            resultGroup.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.VISIBLE);
        }
        else if (guardStatus == 33)
        {
            headlineText.setText(getString(R.string.memory_clean_result_done_title));
            statusText.setText(R.string.memory_clean_result_no_apps_released_value);
            resultGroup.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.VISIBLE);
        }
        else if (guardStatus == 34)
        {
            headlineText.setText(getString(R.string.memory_clean_result_done_title));
            statusText.setText(R.string.memory_clean_result_no_apps_released_value);
            resultGroup.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.VISIBLE);
        }
        else if (guardStatus == 35)
        {
            // Status 35 shows the released amount
            resultGroup.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.INVISIBLE);
            // The whole formatted size feeds the headline template, while valueText and unitText
            // take the split "value" and "unit" parts of the same byte count.
            String sizeString = SizeFormatter.formatSize(bytesDisplay);
            headlineText.setText(getString(R.string.memory_clean_result_title_template, sizeString));
            valueText.setText(parts.get("value"));
            unitText.setText(parts.get("unit"));
            descriptionText.setText(getString(R.string.memory_clean_result_description));
        }

        // Check ad slot availability
        animationDone = !app.getAdModule().getAdSlots().checkSlot(107, false);
        // Statuses 32, 33 and 35 play the Lottie animation and 34 the CPU one; any other value
        // starts neither.
        switch (guardStatus)
        {
            case 32:
                playLottieAnimation();
                break;
            case 33:
                playLottieAnimation();
                break;
            case 34:
                scheduleCpuAnimation();
                break;
            case 35:
                playLottieAnimation();
                break;
        }
    }

    @Override public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            // Banner refresh ticks. The first tick moves adShownCount from 0 to 1 and does
            // nothing; the second moves it to 2, adds a new AdView2, fades the container in and
            // resets it to 0.
            case 2131296675:
            case 2131296681: {
                // Refresh banner ad every 2 ticks
                adShownCount++;
                if (adShownCount == 2)
                {
                    addAdView(new AdView2(this));
                    playFadeIn(adContainer);
                    adShownCount = 0;
                }
                break;
            }
            // Prefers the view held by ad slot 106 and falls back to a new AdView2; addAdView
            // ignores a view that already has a parent.
            case 2131296677:
            case 2131296683:
            case 2131296690: {
                View adView = app.getAdModule().getAdSlots().getSlotView(106);
                addAdView((adView != null) ? adView : new AdView2(this));
                playFadeIn(adContainer);
                break;
            }
            // Completes the ad half of the wait. If the animation-end message came first, the
            // result shows now, and showCleanedResult removes the pending 1500 ms fallback.
            case 2131296688: {
                animationDone = true;
                if (scanDone && animationDone)
                {
                    showCleanedResult();
                }
                message.arg1 = 2131296843;
                break;
            }
            // Same handling as message 2131296688.
            case 2131296689:
            case 2131296691: {
                animationDone = true;
                if (scanDone && animationDone)
                {
                    showCleanedResult();
                }
                message.arg1 = 2131296843;
                break;
            }
            case 2131296693:
                addAdView(new AdView2(this));
                playFadeIn(adContainer);
                break;
            case 2131296694: {
                if (!cleanFinished)
                {
                    app.getAdModule().getAdSlots().getSlotView(107);
                }
                message.arg1 = 2131296843;
                break;
            }
            // Sent 1000 ms after a tap on the smart-charging button. fillAfter keeps the page and
            // icon in their faded end state and the panel in its slid-down position after the
            // animations stop.
            case 2131296797: {
                // Move the result page out and the bottom panel down
                Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.anim_pagefade_to_outter);
                fadeOut.setFillAfter(true);
                contentView.startAnimation(fadeOut);
                iconImage.startAnimation(fadeOut);

                Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.anim_bottomviewfouse_to_down);
                slideDown.setFillAfter(true);
                bottomContainer.startAnimation(slideDown);
                break;
            }
            // Sent 2000 ms after showCleanedResult when the app is not on its first run and the
            // charging config is enabled. It reverses message 2131296797: the page and icon
            // animate back in and the bottom panel slides up.
            case 2131296809: {
                // Move the result page in and show the bottom panel
                Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.anim_pageout_to_inner);
                fadeIn.setFillAfter(true);
                contentView.startAnimation(fadeIn);
                iconImage.startAnimation(fadeIn);

                Spannable span = new SpannableString(getResources().getString(R.string.power_boost_title_version_a));
                Drawable activeDrawable = getResources().getDrawable(R.drawable.warning);
                // Sizes the warning icon to 15 by 25 dp; a drawable with no bounds has zero size,
                // so the span would draw nothing.
                activeDrawable.setBounds(0, 0, DimenUtil.dp2px(app, 15.0F), DimenUtil.dp2px(app, 25.0F));
                ImageSpan imgSpan = new ImageSpan(activeDrawable, ImageSpan.ALIGN_BOTTOM);
                // The icon covers characters 0 to 6 of the title string, so that string must be at
                // least 7 characters long or setSpan throws IndexOutOfBoundsException.
                span.setSpan(imgSpan, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                titleText.setText(span);
                subtitleText.setText(getResources().getString(R.string.power_boost_title2_version_a));

                bottomContainer.setVisibility(View.VISIBLE);
                Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.anim_bottomview_to_top);
                slideUp.setFillAfter(true);
                bottomContainer.startAnimation(slideUp);
                break;
            }
            // Status 34 path: 1500 ms after scheduleCpuAnimation, the CPU view becomes visible as
            // its animation starts. Its end posts the same animation-end message as the Lottie
            // path.
            case 2131296818: {
                cpuPerfectView.play(new AnimatorListenerAdapter()
                {
                    @Override public void onAnimationStart(com.nineoldandroids.animation.Animator event)
                    {
                        cpuPerfectView.setVisibility(View.VISIBLE);
                    }

                    @Override public void onAnimationEnd(com.nineoldandroids.animation.Animator event)
                    {
                        sendMessageDelayed(2131296823, 1500);
                    }
                });
                break;
            }
            // Animation-end message. If checkSlot(107) returned true at start and no ad message
            // has arrived, animationDone is false. The result then waits up to 1500 ms for an ad
            // message before message 2131296825 forces it.
            case 2131296823: {
                scanDone = true;
                if (scanDone && animationDone)
                {
                    showCleanedResult();
                }
                else
                {
                    // Show the result anyway after a further delay
                    sendMessageDelayed(2131296825, 1500);
                }
                break;
            }
            // Shows the result regardless of the flags. showCleanedResult removes this message
            // when it runs earlier, so this path cannot show the result a second time.
            case 2131296825: {
                showCleanedResult();
                break;
            }
        }
    }

    /**
     * Gives the CPU animation the same 1500 ms lead before it plays.
     */
    private void scheduleCpuAnimation()
    {
        sendMessageDelayed(2131296818, 1500);
    }

    private void playLottieAnimation()
    {
        lottieView.setVisibility(View.VISIBLE);
        // The listener is attached after playback starts; each end of the "memoryclean" animation
        // sends the animation-end message 1500 ms later.
        LottieAnimationLoader.playLottieAnimation(this, lottieView, "memoryclean", true);
        lottieView.addAnimatorListener(new Animator.AnimatorListener()
        {
            @Override public void onAnimationStart(Animator animation)
            {
            }

            @Override public void onAnimationEnd(Animator animation)
            {
                sendMessageDelayed(2131296823, 1500);
            }

            @Override public void onAnimationCancel(Animator animation)
            {
            }

            @Override public void onAnimationRepeat(Animator animation)
            {
            }
        });
    }

    /**
     * Clears the fallback message and both handshake flags, so a late ad message finds scanDone
     * false and cannot trigger this again. Views are then swapped from the animations to the
     * result.
     */
    private void showCleanedResult()
    {
        removeMessages(2131296825);
        animationDone = false;
        scanDone = false;
        cleanFinished = true;

        // Hide animation
        lottieView.setVisibility(View.GONE);
        cpuPerfectView.setVisibility(View.GONE);

        headlineText.setVisibility(View.GONE);

        // Fades contentView and resultView together from alpha 0 to 1 over 500 ms through the
        // nineoldandroids helper.
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation)
            {
                float alpha = (float) animation.getAnimatedValue();
                ViewHelper.setAlpha(contentView, alpha);
                ViewHelper.setAlpha(resultView, alpha);
            }
        });
        anim.start();

        resultView.setVisibility(View.VISIBLE);
        iconImage.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);

        // Show the bottom panel when not first run
        boolean isFirstRun = app.getAppPrefs().isFirstRun();
        boolean adEnabled = app.getAdModule().getConfigHelper().getChargingConfig().isEnabled();
        // The bottom panel is scheduled only when both hold: the app is not on its first run and
        // the charging config is enabled. It then appears 2000 ms after the result.
        if (!isFirstRun && adEnabled)
        {
            sendMessageDelayed(2131296809, 2000);
        }
        app.trackEvent("fun", "show", "func_show_memory_clean_result");
    }

    /**
     * Replaces whatever the container holds with adView. A null view, or one still attached
     * elsewhere, is ignored, since adding a view that has a parent throws IllegalStateException.
     * AdCardView and AdView2 get a black_alpha20 backdrop and anything else a transparent one;
     * only AdCardView fills the container inset by 10 dp at top, left and right.
     */
    private void addAdView(View adView)
    {
        if (adView == null || adView.getParent() != null)
        {
            return;
        }
        boolean isNativeAd = adView instanceof AdCardView || adView instanceof AdView2;
        if (isNativeAd)
        {
            adContainer.setBackgroundColor(getResources().getColor(R.color.black_alpha20));
        }
        else
        {
            adContainer.setBackgroundColor(getResources().getColor(R.color.trans));
        }
        adContainer.removeAllViews();
        if (!(adView instanceof AdCardView))
        {
            adContainer.addView(adView);
        }
        else
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = DimenUtil.dp2px(this, 10.0F);
            params.leftMargin = DimenUtil.dp2px(this, 10.0F);
            params.rightMargin = DimenUtil.dp2px(this, 10.0F);
            adContainer.addView(adView, params);
        }
    }

    /**
     * Each resume stamps the last pause time in the CPU preferences with the current clock and
     * starts the cool-down. MemoryScanResultActivity asks the same preferences object
     * isRecentlyPaused when deciding whether to skip its scan with status 33.
     */
    @Override protected void onActivityResumed()
    {
        super.onActivityResumed();
        app.getCpuModule().getPreferences().setLastPauseTime(System.currentTimeMillis());
        CoolDownManager.getInstance().startCooldown();
    }

    /**
     * Loads the fade-in animation with the application context and starts it on the given view;
     * called after every ad insertion.
     */
    private void playFadeIn(View targetView)
    {
        targetView.startAnimation(AnimationUtils.loadAnimation(AMApplication.getAppInstance(), R.anim.anim_page_fade_in));
    }
}

/*
 * Shows one app's heating level, or a banner ad, depending on the "adscene" extra. Scene 211 uses
 * the full layout: it fills in the icon, label and a level taken from the app's memory size, wires
 * the guide button and, while the guide is unfinished, shows a smart-cool tip after 4000 ms. Scene
 * 212 uses the banner layout with only an ad and a close button. The ad for the scene is placed in
 * onCreate, destroyed in onDestroy, and slot 214 or 215 is preloaded afterwards.
 */
package com.hm.coolerx.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.hm.ad.bean.PackageEvent;
import com.hm.base.android.ui.util.DimenUtil;
import com.hm.coolerx.R;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.util.ToastHelper;

/**
 * 智能监控：显示发热应用及发热等级
 */
public class SmartMonitorActivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeButton;
    private ViewGroup adContainer;
    private ImageView iconImage;
    private TextView titleText;
    private TextView descriptionText;
    private Button guideButton;
    /**
     * Wall-clock time in milliseconds at which onCreate ran.
     */
    private long createdTime;
    /**
     * Scene from the "adscene" extra, or 0 when the extra or intent is missing. It picks the
     * layout, the ad slot, which listeners and details are set up, and which slot is preloaded on
     * destroy.
     */
    private int adScene;
    private View adView;
    private TextView levelText;
    private ViewGroup tipLayout;
    private ViewGroup contentLayout;
    private ViewGroup bannerContainer;
    private TextView tipText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdTime = System.currentTimeMillis();
        readAdScene();
        // 211 uses the full monitor layout with heating details and the guide. 212 uses the banner
        // layout.
        if (adScene == 211) {
            setContentView(R.layout.activity_smart_monitor);
        } else if (adScene == 212) {
            setContentView(R.layout.activity_smart_monitor_banner);
        }
        // Slides in from the left, matching the slide-out to the right in finish.
        overridePendingTransition(R.anim.left_in, 0);
        initialize();
    }

    /**
     * 读取广告跳转场景值
     */
    public void readAdScene() {
        if (getIntent() == null)
            return;
        adScene = getIntent().getIntExtra("adscene", 0);
    }

    /**
     * 初始化
     */
    private void initialize() {
        bindViews();
        showAd();
        setListeners();
        bindHeatingLevel();
    }

    private void bindViews() {
        adContainer = (ViewGroup) findViewById(R.id.adLayout);
        bannerContainer = (ViewGroup) findViewById(R.id.bannerAdLayout);
        contentLayout = (ViewGroup) findViewById(R.id.smart_monitor_content);
        tipLayout = (ViewGroup) findViewById(R.id.tipLayout);
        closeButton = (ImageView) findViewById(R.id.menuBackButton);
        iconImage = (ImageView) findViewById(R.id.heating_level_icon);
        titleText = (TextView) findViewById(R.id.heating_level_title);
        levelText = (TextView) findViewById(R.id.main_decription);
        descriptionText = (TextView) findViewById(R.id.sub_decription);
        tipText = (TextView) findViewById(R.id.tv_guide);
        guideButton = (Button) findViewById(R.id.bt_guide);
    }

    private void showAd() {
        adView = app.getAdModule().getAdViewManager().getAdView(adScene);
        // An AdMob AdView in the banner scene gets 9 dp of padding above and below its container.
        if (adView instanceof AdView && adScene == 212) {
            bannerContainer.setPadding(0, DimenUtil.dp2px(this, 9.0f), 0, DimenUtil.dp2px(this, 9.0f));
        }

        if (adView != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    private void setListeners() {
        // The guide button is wired only in scene 211, and the close button in every scene.
        if (adScene == 211) {
            guideButton.setOnClickListener(this);
        }
        closeButton.setOnClickListener(this);
    }

    /**
     * 显示发热应用及发热等级
     */
    private void bindHeatingLevel() {
        // Heating details exist only in scene 211. Without a held PackageEvent, the views keep
        // their layout defaults.
        if (adScene != 211)
            return;
        PackageEvent event = app.getAdHolder().getAd();
        if (event == null) {
            return;
        }

        iconImage.setImageDrawable(event.getIcon());
        titleText.setText(event.getLabel());

        String description = "", level = "";
        int color = 0;
        Drawable drawable = new BitmapDrawable(getResources());

        // Memory size in bytes sets the level. At least 100 MiB (104,857,600 bytes) or exactly 0
        // counts as high, 70 to under 100 MiB as medium, and anything lower as low. For example,
        // 80 MiB is 83,886,080 bytes, which is medium.
        if (event.getMemorySize() >= 100 * 1024 * 1024 || event.getMemorySize() == 0) {
            description = getResources().getString(R.string.txt_high_heating_level);
            level = getResources().getString(R.string.txt_high_heating_level_deescription);
            drawable = getResources().getDrawable(R.drawable.ic_fire_high_level);
            color = getResources().getColor(R.color.text_high_level_heating_color);
            app.trackEvent("fun", "show", "func_show_high_heating_level");
        } else if (event.getMemorySize() < 100 * 1024 * 1024 && event.getMemorySize() >= 70 * 1024 * 1024) {
            description = getResources().getString(R.string.txt_medium_heating_level);
            level = getResources().getString(R.string.txt_medium_heating_level_deescription);
            drawable = getResources().getDrawable(R.drawable.ic_fire_medium_level);
            color = getResources().getColor(R.color.text_medium_level_heating_color);
            app.trackEvent("fun", "show", "func_show_medium_heating_level");
        } else if (event.getMemorySize() < 70 * 1024 * 1024) {
            description = getResources().getString(R.string.txt_low_heating_level);
            level = getResources().getString(R.string.txt_low_heating_level_deescription);
            drawable = getResources().getDrawable(R.drawable.ic_fire_low_level);
            color = getResources().getColor(R.color.text_low_level_heating_color);
            app.trackEvent("fun", "show", "func_show_low_heating_level");
        }
        descriptionText.setText(description);
        SpannableString ss = new SpannableString(level);
        drawable.setBounds(0, 0, DimenUtil.dp2px(app, 18f), DimenUtil.dp2px(app, 18f));
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // The fire icon is drawn at 18 dp square and replaces the last seven characters of the
        // level text, so that text needs at least seven characters.
        ss.setSpan(span, ss.length() - 7, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        levelText.setText(ss);
        levelText.setTextColor(color);
    }

    @Override
    public void handleMessage(Message msg) {
        // super.handleMessage runs before the cases below set arg1, so the base class sees arg1
        // as it arrived.
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.user_guide_message:
                // The visibility check stops a repeated guide message from replaying the
                // animations once the tip is shown.
                if (tipLayout.getVisibility() != View.VISIBLE) {
                    Animation contentAnim = AnimationUtils.loadAnimation(this, R.anim.smart_cool_show);
                    contentAnim.setFillAfter(true);
                    contentLayout.startAnimation(contentAnim);

                    String guide = getResources().getString(R.string.txt_click_to_smart_cool);
                    SpannableString ss = new SpannableString(guide);
                    Drawable drawable = getResources().getDrawable(R.drawable.monitor_res_smart_cool);
                    // The smart-cool icon is 18 dp wide and 16 dp high, and it replaces the first
                    // seven characters of the tip text.
                    drawable.setBounds(0, 0, DimenUtil.dp2px(app, 18f), DimenUtil.dp2px(app, 16f));
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    ss.setSpan(span, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tipText.setText(ss);

                    Animation userGuideAnim = AnimationUtils.loadAnimation(this, R.anim.user_guide_and_hand_line_bottom_animation);
                    userGuideAnim.setFillAfter(true);
                    tipLayout.setVisibility(View.VISIBLE);
                    tipLayout.startAnimation(userGuideAnim);

                    app.trackEvent("fun", "show", "func_show_smart_cool_tip_in_smart_monitor");
                }
                msg.arg1 = R.id.handler_deal_finished_message;
                break;

            // Both closing animations keep their end state, hiding the content and the tip after
            // the guide button is pressed.
            case R.id.user_guide_cool_finish_message:
                Animation topAnim = AnimationUtils.loadAnimation(this, R.anim.user_guide_and_hand_line_top_finish_animation);
                topAnim.setFillAfter(true);
                contentLayout.startAnimation(topAnim);

                Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.user_guide_bottom_finish_animation);
                bottomAnim.setFillAfter(true);
                tipLayout.startAnimation(bottomAnim);

                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // Schedules the tip 4000 ms after the views are ready, only for scene 211 and only while
        // the guide is unfinished.
        if (!app.getAppPrefs().isGuideFinished()) {
            if (adScene == 211) {
                sendMessageDelayed(R.id.user_guide_message, 4000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adContainer.removeAllViews();

        adView = null;
        // The ad of the current scene is destroyed. The next one is preloaded: 214 after scene 211
        // and 215 after scene 212.
        app.getAdModule().getAdViewManager().destroyAd(adScene);
        if (adScene == 211) {
            app.getAdModule().getAdViewManager().load(214, false);
        } else if (adScene == 212) {
            app.getAdModule().getAdViewManager().load(215, false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.right_out);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuBackButton:
                // The check avoids calling finish again while the screen is already finishing.
                if (!isFinishing())
                    finish();
                break;
            case R.id.bt_guide:
                // Same guide completion as on the smart-cool screen: the guide is marked done,
                // smart charging is switched on, charge and monitor are switched off, and the
                // closing animations follow 1000 ms later.
                app.getAppPrefs().setGuideFinished(true);
                app.getAppPrefs().setGuidePending(false);
                app.getAdModule().getFeatureSwitches().setSmartChargeEnabled(true);
                app.getAdModule().getFeatureSwitches().setChargeEnabled(false);
                app.getAdModule().getFeatureSwitches().setMonitorEnabled(false);

                ToastHelper.show(this, R.string.txt_ad_new_hand_line);
                app.trackEvent("fun", "click", "func_click_smart_cool_tip_in_smart_monitor");
                sendMessageDelayed(R.id.user_guide_cool_finish_message, 1000);
                break;
            default:
                break;
        }
    }
}

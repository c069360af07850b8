/*
 * Runs the smart-cool screen: it slides in, shows an ad chosen by the "entrance" extra, and
 * refreshes the CPU app list, and onTaskFinished then clears the listed processes. The screen is
 * driven by delayed messages. onViewsReady schedules the end of the thermometer animation after
 * 4000 ms, which reveals a random cooling result. If the user guide is not finished, a guide tip
 * follows 2000 ms later. Pressing the guide button plays the closing animations 1000 ms after
 * that. Each message arm records tracking events and sets arg1 before the base handler sees the
 * message, and onDestroy destroys the entrance's ad and preloads slot 216.
 */
package com.hm.coolerx.ui.activity;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ad.util.AdHelper;
import com.hm.ad.util.FacebookChecker;
import com.hm.base.android.mob.service.ServiceModule;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.base.android.ui.util.DimenUtil;
import com.hm.coolerx.R;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.util.ToastHelper;
import com.hm.cpu.model.RunningAppInfo;
import com.hm.cpu.task.mark.ClearCpuProcTaskMark;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;
import com.hm.cpu.ui.view.ThermometerView;
import com.hm.cpu.prefs.CoolDownTimer;

import java.util.List;

/**
 * 智能降温
 */
public class SmartCoolActivity extends BaseActivity implements TaskCallback {

    private ImageView backButton;
    private ImageView settingButton;
    private TextView titleText;
    private TextView statusText;
    private TextView temperatureText;
    private ThermometerView thermometer;
    private ViewGroup adContainer;
    /**
     * Entry scene from the "entrance" extra: 203 when the extra is absent, and 0 when there is no
     * intent at all. It selects the opening animation, whether an ad is placed at start, which
     * events are tracked and which ad onDestroy destroys.
     */
    private int entrance;
    private LinearLayout tipLayout;
    private Button guideButton;
    private TextView tipText;
    private RelativeLayout contentLayout;
    /**
     * Ad view currently held in adContainer. It is replaced when a hand-line ad message arrives
     * and set to null in onDestroy.
     */
    private View adView;

    /**
     * 创建
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_cool);
        maybeShowAd(); // 显示广告
        // Must run before initialize, because loadAdContent and the click handlers read the
        // entrance value set here.
        applyEntranceAnimation();

        initialize();
    }

    /**
     * 显示广告
     */
    private void maybeShowAd() {
        if (app.getAdModule().getConfigHelper().getSmartCoolAdConfig().isEnabled()) {
            AdHelper.setup(this, true);
        }
    }

    /**
     * 应用入口动画
     */
    private void applyEntranceAnimation() {
        Intent intent = getIntent();
        if (intent == null)
            return;

        entrance = intent.getIntExtra("entrance", 203);
        // 205 slides the screen in from the bottom. 203, 999 and any other value slide it in from
        // the left.
        switch (entrance) {
            case 203:
                overridePendingTransition(R.anim.left_in, 0);
                break;
            case 205:
                overridePendingTransition(R.anim.bottom_in, 0);
                break;
            case 999:
                overridePendingTransition(R.anim.left_in, 0);
                break;
            default:
                overridePendingTransition(R.anim.left_in, 0);
                break;
        }
    }

    /**
     * 初始化
     */
    private void initialize() {
        bindViews();
        loadAdContent();
        initData();
        startTitleAnimation();
        setClickListeners();
        // This activity is passed as the callback, so completion arrives in onTaskFinished, which
        // starts the process clearing.
        startCpuRefreshTask();  // 刷新CPU应用列表
    }

    /**
     * 刷新CPU应用列表，完成后清理进程
     */
    private void startCpuRefreshTask() {
        RefreshCpuAppItemTaskMark taskMark = app.getCpuModule().getTaskMarkFactory().getRefreshCpuAppItemTaskMark();
        app.getCpuModule().getTaskRunner().refreshCpuAppItems(this, taskMark);
    }

    private void bindViews() {
        adContainer = (ViewGroup) findViewById(R.id.adLayout);
        backButton = (ImageView) findViewById(R.id.menuBackButton);
        settingButton = (ImageView) findViewById(R.id.menuRightButton);
        titleText = (TextView) findViewById(R.id.menuTitleView);
        statusText = (TextView) findViewById(R.id.temp_status);
        temperatureText = (TextView) findViewById(R.id.temp_value);
        thermometer = (ThermometerView) findViewById(R.id.thermometer_view);
        tipLayout = (LinearLayout) findViewById(R.id.tipLayout);
        contentLayout = (RelativeLayout) findViewById(R.id.cool_ll);
        guideButton = (Button) findViewById(R.id.bt_guide);
        tipText = (TextView) findViewById(R.id.tv_guide);
    }

    /**
     * 加载广告；
     */
    private void loadAdContent() {
        // Only entrance 203 places an ad at startup. Entrance 205 gets its ad later from
        // handleMessage, and 999 only records a function event.
        if (entrance == 203) {
            adView = app.getAdModule().getAdViewManager().getAdView(203);
            if (adView != null) {
                adContainer.removeAllViews();
                adContainer.addView(adView);
            } else {
                // No ready ad for slot 203, so the missed impression is tracked instead.
                app.trackEvent("ad", "show", "ad_unshow_all_smart_cool");
            }
        } else if (entrance == 999) {
            app.trackEvent("fun", "show", "func_show_cpu_by_smart_charging");
        }
    }

    /**
     * 开启动画
     */
    private void startTitleAnimation() {
        Animation titleAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
        titleText.startAnimation(titleAnimation);
    }

    private void setClickListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SmartCoolActivity.this, SettingActivity.class);
                startActivity(intent);
                // The click event name depends on the entrance, and other entrances record
                // nothing.
                if (entrance == 203) {
                    app.trackEvent("ad", "click", "ad_click_setting_smart_cool");
                } else if (entrance == 205) {
                    app.trackEvent("ad", "click", "ad_click_setting_hand_line");
                }
            }
        });

        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the guide as done, so later thermometer results no longer schedule it.
                // Smart charging is switched on, and the charge and monitor features are switched
                // off.
                app.getAppPrefs().setGuideFinished(true);
                app.getAppPrefs().setGuidePending(false);
                app.getAdModule().getFeatureSwitches().setSmartChargeEnabled(true);
                app.getAdModule().getFeatureSwitches().setChargeEnabled(false);
                app.getAdModule().getFeatureSwitches().setMonitorEnabled(false);

                app.trackEvent("ad", "show", "func_click_hand_line_guide_smart_cool");
                ToastHelper.show(SmartCoolActivity.this, R.string.txt_ad_new_hand_line);
                // After 1000 ms, user_guide_cool_finish_message plays the closing animations for
                // the content and the tip.
                sendMessageDelayed(R.id.user_guide_cool_finish_message, 1000);
            }
        });

    }

    @Override
    public void handleMessage(Message msg) {
        // Handled cases set arg1 before super.handleMessage runs at the end, so the base class
        // receives the updated message.
        switch (msg.what) {
            case R.id.hand_line_finish_message:
            case R.id.smart_cool_close_message:

                // Either close message ends the screen, and the check stops finish from running
                // twice while it is already finishing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.hand_line_ad_show_message:
            case R.id.mopub_hand_line_show_message:
                // Both hand-line messages take the ad for slot 205 whatever the entrance. The show
                // event is tracked only when the entrance is 205, and nothing changes if no ad is
                // ready.
                adView = app.getAdModule().getAdViewManager().getAdView(205);
                if (adView != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    if (entrance == 205) {
                        app.trackEvent("ad", "show", "ad_show_all_hand_line");
                    }
                }
                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            case R.id.smart_cool_fb_ad_click_message:
                app.trackEvent("ad", "click", "ad_click_fb_smart_cool");
                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            case R.id.smart_cool_fb_ad_show_message:
                app.trackEvent("ad", "show", "ad_show_all_smart_cool");
                app.trackEvent("ad", "show", "ad_show_fb_smart_cool");
                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            case R.id.smart_cool_dap_ad_click_message:
                app.trackEvent("ad", "click", "ad_click_dap_smart_cool");
                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            case R.id.smart_cool_dap_ad_show_message:
                app.trackEvent("ad", "show", "ad_show_all_smart_cool");
                app.trackEvent("ad", "show", "ad_show_dap_smart_cool");
                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            case R.id.smart_cool_admob_ad_click_message:
                app.trackEvent("ad", "click", "ad_click_admob_smart_cool");
                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            case R.id.smart_cool_admob_ad_show_message:
                app.trackEvent("ad", "show", "ad_show_all_smart_cool");
                app.trackEvent("ad", "show", "ad_show_admob_smart_cool");

                // An AdMob impression on a device without the Facebook app is also counted under
                // its own event.
                if (!FacebookChecker.isInstalled(app)) {
                    app.trackEvent("ad", "show", "ad_show_am_smart_cool_on_uninstall_fb");
                }
                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            case R.id.smart_cool_admob_ad_fb_not_click_message:
                app.trackEvent("ad", "click", "ad_click_am_smart_cool_on_uninstall_fb");
                msg.arg1 = R.id.handler_deal_finished_message;
                break;

            case R.id.user_guide_message:
                // The visibility check keeps a repeated guide message from restarting the
                // animations once the tip is showing.
                if (tipLayout.getVisibility() != View.VISIBLE) {
                    Animation contentAnim = AnimationUtils.loadAnimation(this, R.anim.smart_cool_show);
                    // setFillAfter keeps the content in its final animated position instead of
                    // snapping back.
                    contentAnim.setFillAfter(true);
                    contentLayout.startAnimation(contentAnim);

                    String guide = getResources().getString(R.string.txt_click_to_enter_handline);
                    SpannableString ss = new SpannableString(guide);
                    Drawable drawable = getResources().getDrawable(R.drawable.tip_arrow);
                    // The arrow is drawn as a 12 dp square.
                    drawable.setBounds(0, 0, DimenUtil.dp2px(app, 12.0f), DimenUtil.dp2px(app, 12.0f));
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    // The arrow image replaces the first seven characters of the guide string, so
                    // that string needs at least seven characters.
                    ss.setSpan(span, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tipText.setText(ss);

                    Animation userGuideAnim = AnimationUtils.loadAnimation(this, R.anim.user_guide_and_hand_line_bottom_animation);
                    userGuideAnim.setFillAfter(true);
                    tipLayout.setVisibility(View.VISIBLE);
                    tipLayout.startAnimation(userGuideAnim);

                    app.trackEvent("ad", "show", "func_show_hand_line_guide_smart_cool");
                }
                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            case R.id.user_guide_cool_finish_message:
                // Both closing animations keep their end state through setFillAfter, so the
                // content and the tip stay where the animations leave them.
                Animation topAnim = AnimationUtils.loadAnimation(this, R.anim.user_guide_and_hand_line_top_finish_animation);
                topAnim.setFillAfter(true);
                contentLayout.startAnimation(topAnim);

                Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.user_guide_bottom_finish_animation);
                bottomAnim.setFillAfter(true);
                tipLayout.startAnimation(bottomAnim);

                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            // Arrives 4000 ms after onViewsReady. It stops the thermometer and swaps the title for
            // the status and result text.
            case R.id.temp_anim_finished_message:
                thermometer.finishAnimation();
                titleText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.VISIBLE);
                temperatureText.setVisibility(View.VISIBLE);

                updateTemperatureText();

                if (!app.getAppPrefs().isGuideFinished()) {
                    // The guide tip appears 2000 ms after the result, only while the guide is not
                    // marked finished.
                    sendMessageDelayed(R.id.user_guide_message, 2000);
                }

                msg.arg1 = R.id.handler_deal_finished_message;
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

    /**
     * 生成2-5之间的降温数值并显示
     */
    private void updateTemperatureText() {
        // Math.random gives a value in [0,1), so temp is an integer from 20 to 49, meaning a drop
        // of 2.0 to 4.9 degrees. For example, r=0.5 gives (1.5+2)*10 = 35.
        int temp = (int) ((3.0 * Math.random() + 2) * 10.0);
        String value, unit;
        if (CoolDownTimer.isCelsius()) {
            value = Double.toString(temp / 10.0);
            unit = getString(R.string.temperature_unit_celsius);
        } else {
            // Integer arithmetic converts the drop to Fahrenheit in tenths without adding 32. For
            // temp=35, 9*35/5 = 63, shown as 6.3. For temp=37, 333/5 truncates to 66, shown as
            // 6.6.
            value = Float.toString(Math.round(9 * temp / 5) / 10.0f);
            unit = getString(R.string.temperature_unit_fahr);
        }
        temperatureText.setText(getString(R.string.smart_cool_status, value, unit));
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // Starts the 4000 ms thermometer phase once the views are ready, which leads to the result
        // and possibly the guide.
        sendMessageDelayed(R.id.temp_anim_finished_message, 4000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adContainer.removeAllViews();

        adView = null;
        // The ad for the entrance slot is destroyed, and slot 216 is loaded again for later use.
        app.getAdModule().getAdViewManager().destroyAd(entrance);
        app.getAdModule().getAdViewManager().load(216, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the screen leaves by sliding out to the right.
        overridePendingTransition(0, R.anim.right_out);
    }

    /**
     * 任务完成回调：CPU应用列表刷新后清理进程
     *
     * @param mark    taskmark
     * @param module  模块
     * @param result  结果
     */
    @Override
    public void onTaskFinished(ATaskMark mark, ServiceModule module, Object result) {
        // Only the CPU list refresh leads on to clearing. Other task marks are ignored.
        if (mark instanceof RefreshCpuAppItemTaskMark) {
            ClearCpuProcTaskMark clearProcMark = app.getCpuModule().getTaskMarkFactory().getClearCpuProcTaskMark();
            // The processes to clear are read from the CPU app cache that the refresh task just
            // filled.
            List<RunningAppInfo> runningList = app.getCpuModule().getCpuAppCache().getItems();
            app.getCpuModule().getTaskRunner().clearCpuProcesses(runningList, null, clearProcMark);
        }
    }

    private void initData() {
        // 空实现
    }
}

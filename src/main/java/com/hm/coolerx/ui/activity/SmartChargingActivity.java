/*
 * Shows a charging screen over a blurred wallpaper with the time, date, battery percentage,
 * battery temperature and memory usage, plus an ad slot. onCreate applies the launch flag and
 * window style, binds the views, sets the background and asks the ad manager to load slot 210.
 * While the activity is resumed, a self-rescheduling HANDLE_TIME_TICK message rewrites the views
 * every 5 s, and handleMessage also places the ad and runs timed reloads. The screen closes on a
 * finished slide, on the exit dialog's turn-off button (which also clears the lock-screen pref) or
 * on HANDLE_FINISH. onDestroy destroys slot 210's ad, loads slot 201 and may start
 * DismissKeyguardActivity.
 */
package com.hm.coolerx.ui.activity;

import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hm.ad.util.AdHelper;
import com.hm.ads.sdk.AdsSdk;
import com.hm.adsbuisiness.model.AdConfig;
import com.hm.base.android.ui.util.DimenUtil;
import com.hm.coolerx.R;
import com.hm.coolerx.battery.BatteryUtils;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.effect.ActivityStyler;
import com.hm.coolerx.ui.effect.BitmapBlurHelper;
import com.hm.coolerx.ui.view.CircleProgress;
import com.hm.coolerx.ui.view.SlideBackLayout;
import com.hm.coolerx.ui.view.SlideUnlockHintView;
import com.hm.cpu.util.FontManager;
import com.hm.cpu.util.MemoryUsageReader;

import java.util.Calendar;
import java.util.Locale;

public class SmartChargingActivity extends BaseActivity implements View.OnClickListener, SlideBackLayout.OnSlidingFinishListener{

    /**
     * Message codes for handleMessage; they only need to differ from each other.
     */
    private static final int HANDLE_LOAD_AD = 2131296597;
    private static final int HANDLE_LOAD_AD_ONE_MORE = 2131296601;
    private static final int HANDLE_TIME_TICK = 2131296812;
    private static final int HANDLE_FINISH = 2131296826;

    private ViewGroup backgroundContainer;
    private ViewGroup adContainer;
    /**
     * Text views bound once in initViews and rewritten by refreshViews on every tick.
     */
    private TextView timeText;
    private TextView dateText;
    private TextView hintText;
    private CircleProgress batteryProgress;
    private TextView batteryPercentText;
    private SlideUnlockHintView unlockHintView;
    private ImageView closeButton;
    /**
     * A new popup is made on each press of the close button; the exit handler dismisses the latest
     * one.
     */
    private PopupWindow menuPopup;
    private TextView statusText;
    private TextView memoryUsageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_charging);
        // initViews must run before setWallpaperBackground, which sets the background on
        // backgroundContainer.
        handleLaunchFlag();
        setupWindow();
        initViews();
        setWallpaperBackground();
        showAd();
        app.trackEvent("fun", "show", "func_show_smart_charging");
    }

    private void handleLaunchFlag() {
        // A missing extra reads as 0, which passes true to AdHelper.setup.
        int flag = getIntent().getIntExtra("smart_charging_launch_flag", 0);
        AdHelper.setup(this, flag == 0);
    }

    private void setupWindow() {
        ActivityStyler.applyStyle(this, 30);
    }

    private void initViews() {
        backgroundContainer = (ViewGroup) findViewById(R.id.background_container);
        SlideBackLayout layout = (SlideBackLayout) findViewById(R.id.slide_layout);
        unlockHintView = (SlideUnlockHintView) findViewById(R.id.sliding_hint_text);
        // The slide layout is its own touch view; a completed slide calls onSlidingFinish, which
        // finishes the screen.
        layout.setTouchView(layout);
        layout.setOnSlidingFinishListener(this);

        adContainer = (ViewGroup) findViewById(R.id.ad_container);

        timeText = (TextView) findViewById(R.id.time);
        timeText.setTypeface(FontManager.getInstance(app).getTimeTypeface());
        dateText = (TextView) findViewById(R.id.date);
        dateText.setTypeface(FontManager.getInstance(app).getDateTypeface());

        ViewGroup clean = (ViewGroup) findViewById(R.id.clean_up);
        clean.setOnClickListener(this);
        ViewGroup smartChargingRow = (ViewGroup) findViewById(R.id.smart_charging);
        smartChargingRow.setOnClickListener(this);
        ViewGroup cpuCooler = (ViewGroup) findViewById(R.id.cpu_cooler);
        cpuCooler.setOnClickListener(this);
        // This view shows the memory usage percentage.
        memoryUsageText = (TextView) findViewById(R.id.app_name);
        batteryPercentText = (TextView) findViewById(R.id.smart_percent_text);

        batteryProgress = (CircleProgress) findViewById(R.id.battery_progress);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        statusText = (TextView) findViewById(R.id.charging_now_text);
        hintText = (TextView) findViewById(R.id.clean_up_percent_text);


    }

    private void setWallpaperBackground() {
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable;
        try {
            wallpaperDrawable = wallpaperManager.getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
            wallpaperDrawable = null;
        }
        if (wallpaperDrawable != null) {
            // The blur reads the wallpaper's pixels through a BitmapDrawable cast and the blurred
            // copy becomes the container's background.
            Bitmap bmp = BitmapBlurHelper.blurBitmap(this, ((BitmapDrawable) wallpaperDrawable).getBitmap());
            backgroundContainer.setBackground(new BitmapDrawable(getResources(), bmp));
        } else {
            // Fallback when the wallpaper can't be read: black at alpha 0x70, which is 112 of 255,
            // about 44% opacity.
            backgroundContainer.setBackgroundColor(Color.argb(0x70, 0x00, 0x00, 0x00));
        }
    }

    @Override
    public void onClick(View view) {
        // close opens the menu popup anchored at the close button; exit, the popup's only wired
        // item, dismisses the popup before showing the dialog.
        final int id = view.getId();
        switch (id) {
            case R.id.close:
                showPopupMenu(closeButton);
                break;
            case R.id.exit:
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                showExitDialog();
                break;
            case R.id.clean_up:
                // Each launch tags the started screen with an "entrance" extra.
                startActivity(new Intent(this, FrontCleanActivity.class).putExtra("entrance", 1));
                break;
            case R.id.cpu_cooler:
                startActivity(new Intent(this, SmartCoolActivity.class).putExtra("entrance", 999));
                break;
            default:
                break;
        }
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.close_smart_charging_dialog_title);
        builder.setMessage(R.string.close_smart_charging_dialog_message);
        // The negative button turns the feature off. The positive button does nothing, so the
        // dialog just closes and the screen stays.
        builder.setNegativeButton(R.string.close_smart_charging_dialog_negative_btn, this::onTurnOffClicked);
        builder.setPositiveButton(R.string.close_smart_charging_dialog_positive_btn,
                SmartChargingActivity::ignoreDialogClick);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Recoloured after show, since AlertDialog returns its buttons only once the dialog is
        // created.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_color));
    }

    private void onTurnOffClicked(DialogInterface dialog, int which) {
        // Clears the lock-screen pref before finishing, so the setting reads as off afterwards.
        app.getAppPrefs().setLockScreenEnabled(false);
        finish();
    }

    /**
     * Returns at once when the container already holds a view, which also skips the wake-up and
     * the reload scheduling below.
     */
    private void loadAd() {
        try {
            if (adContainer.getChildCount() > 0) {
                return;
            }
            View adView = app.getAdModule().getAdViewManager().getAdView(210);
            if (adView != null) {
                // The ad view is detached from any previous parent first, since a view can have
                // only one parent and addView would otherwise throw.
                ViewParent adParent = adView.getParent();
                if (adParent instanceof ViewGroup) {
                    ((ViewGroup) adParent).removeView(adView);
                }
                adContainer.addView(adView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PowerManager pm = (PowerManager) app.getSystemService(POWER_SERVICE);
        // Applies only while the screen is off: a bright wake lock with ACQUIRE_CAUSES_WAKEUP is
        // taken and released; errors are only logged.
        if (pm != null && !pm.isScreenOn()) {
            try {

                PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "google:bright");
                lock.acquire(10000);
                lock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AdConfig config = AdsSdk.getInstance().getConfig(600016L);
        if (config != null) {
            float reloadIntervalHours = config.getReloadIntervalHours();
            // A zero interval is replaced by 0.05 h, which gives 0.05 × 3,600,000 = 180,000 ms, or
            // 3 minutes. Example: 0.5 h gives 1,800,000 ms. With no config, no reload is
            // scheduled.
            if (reloadIntervalHours == 0) {
                reloadIntervalHours = 0.05f;
            }
            sendMessageDelayed(HANDLE_LOAD_AD_ONE_MORE, (long) (reloadIntervalHours * 60 * 60 * 1000));
        }

    }

    private void showPopupMenu(View v) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupMenu = inflater.inflate(R.layout.sl, null);
        popupMenu.findViewById(R.id.exit).setOnClickListener(this);
        menuPopup = new PopupWindow(popupMenu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
        // The popup sits 40 dp left of and 4 dp below the close button's bottom-left corner.
        menuPopup.showAsDropDown(v, -DimenUtil.dp2px(app, 40.0F), DimenUtil.dp2px(app, 4.0F));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLE_LOAD_AD:
                loadAd();
                msg.arg1 = 2131296843;
                break;
            case HANDLE_LOAD_AD_ONE_MORE:
                // Reload: destroys the ad and empties the container, then asks for a new load.
                // Because the container is now empty, a later loadAd call will place the new view.
                hideAd();
                showAd();
                break;

            case HANDLE_FINISH:
                // Finishes only once, even if this message arrives while the activity is already
                // finishing.
                if (!isFinishing()) {
                    finish();
                }
                break;

            case HANDLE_TIME_TICK:
                refreshViews();
                // Reschedules itself every 5 s while resumed. onActivityPaused removes the pending
                // tick, and onActivityResumed starts the chain again at once, so only one chain
                // runs.
                sendMessageDelayed(HANDLE_TIME_TICK, 5000);
                break;
        }
    }

    private void showAd() {
        app.getAdModule().getAdViewManager().load(210, true);
    }

    private void hideAd() {
        app.getAdModule().getAdViewManager().destroyAd(210);
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    @Override
    protected void onActivityResumed() {
        super.onActivityResumed();
        // Starts the hint animation and sends the first tick right away, so the views are filled
        // as soon as the screen resumes.
        unlockHintView.startHint();
        sendMessage(HANDLE_TIME_TICK);
    }

    @Override
    protected void onActivityPaused() {
        super.onActivityPaused();
        unlockHintView.stopHint();
        // Stops the tick chain; a later resume starts a new one.
        removeMessages(HANDLE_TIME_TICK);
    }

    @Override
    public void onSlidingFinish() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The hint view is released, then the keyguard is handled, then slot 210's ad is destroyed
        // and slot 201 is loaded without showing.
        unlockHintView.release();
        dismissKeyguard();
        app.getAdModule().getAdViewManager().destroyAd(210);
        app.getAdModule().getAdViewManager().load(201, false);
    }

    /**
     * Starts DismissKeyguardActivity in a new task when the keyguard is secure, and also when the
     * query throws, because the exception sets isSecure to true. When the keyguard isn't secure,
     * nothing is started.
     */
    private void dismissKeyguard() {
        boolean isSecure;
        try {
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            isSecure = km.isKeyguardSecure();
        } catch (Exception e) {
            e.printStackTrace();
            isSecure = true;
        }
        if (isSecure) {
            Intent intent = new Intent(this, DismissKeyguardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void refreshViews() {
        timeText.setText(getTimeText());
        dateText.setText(getDateText());

        float batteryLevel = BatteryUtils.getBatteryLevel(this);
        // The level is truncated, so 0.876 shows as "87%".
        int percent = (int) (batteryLevel * 100);
        batteryPercentText.setText(percent + "%");
        batteryPercentText.setTextColor(Color.WHITE);

        int batteryTemp = app.getFeatureHub().getBatteryTemperature();
        // The circle's progress is set from the battery temperature, not from the battery level.
        batteryProgress.setProgress(batteryTemp);
        batteryProgress.setTextColor(Color.WHITE);

        float memoryUsage = MemoryUsageReader.getMemoryUsage(this);
        // Memory usage is truncated, so 0.419 shows as 41%.
        memoryUsageText.setText(((int) (memoryUsage * 100)) + "%");
        memoryUsageText.setTextColor(Color.WHITE);


        statusText.setTextColor(Color.WHITE);
        hintText.setTextColor(Color.WHITE);
    }

    private String getDateText() {
        final long nowTime = System.currentTimeMillis();
        // Both parts follow the device locale and are joined as weekday, comma, date, with the
        // month abbreviated.
        String date = DateUtils.formatDateTime(app, nowTime,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        String weekday = DateUtils.formatDateTime(app, nowTime,
                DateUtils.FORMAT_SHOW_WEEKDAY);
        return weekday + ", " + date;
    }

    private String getTimeText() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        // 24-hour clock with zero padding: 9:05 gives "09:05". Locale.ENGLISH keeps the digits
        // ASCII whatever the device locale.
        return String.format(Locale.ENGLISH, "%02d:%02d", hour, min);
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {

    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
}

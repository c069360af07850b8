/*
 * Runs the home screen, which shows CPU temperature and CPU and memory usage. Taps lead to the
 * scan, settings and trigger screens, and the screen also drives ads and permission requests.
 * Timed work goes through handleMessage: some codes do a one-off action, while others re-post
 * themselves to form loops (temperature every second, usage every five seconds). onActivityResumed
 * starts these loops after clearing duplicates, and onActivityPaused removes them. Launch extras
 * set the splash-ad state and entrance handling, which decide when permissions are asked for. The
 * memory bar is animated only after the CPU bar's animation ends.
 */
package com.hm.coolerx.ui.activity;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.ad.util.FacebookChecker;
import com.hm.ad.util.FavourableLeadSwitch;
import com.hm.ad.util.RandomProvider;
import com.hm.ads.sdk.AdsSdk;
import com.hm.base.android.mob.util.TextUtil;
import com.hm.base.android.mob.util.net.NetworkUtil;
import com.hm.coolerx.prefs.AppPrefs;
import com.hm.coolerx.receiver.KeyReasonReceiver;
import com.hm.coolerx.menu.MenuHelper;
import com.hm.coolerx.ui.effect.ActivityStyler;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.view.MainPageTipView;
import com.hm.cpu.util.ClickStatsHelper;
import com.hm.cpu.util.TemperatureFormatter;
import com.hm.cpu.util.CpuUsageReader;
import com.hm.cpu.util.FontManager;
import com.hm.cpu.util.MemoryUsageReader;
import com.hm.cpu.manager.CoolManager;
import com.hm.cpu.prefs.CoolDownTimer;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;
import com.hm.cpu.ui.view.CommonRippleButton;
import com.hm.cpu.ui.view.NumProgressView;
import com.hm.cpu.ui.view.TempView;
import com.hm.adsbuisiness.model.AdItem;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;
import com.swipe.sdk.SwipeAdManager;

import easy.weather.WeatherModule;

import java.util.List;

public class MainActivity extends BaseActivity {

	private TempView tempView;
	private CommonRippleButton cleanButton;
	private NumProgressView cpuProgress;
	private NumProgressView memoryProgress;
	private int memoryPercent;
	private CoolManager coolManager;
	private TextView cpuValueText;
	private TextView cpuUnitText;
	private TextView statusText;
	private MainPageTipView tipView;
	private long pauseTime;
	private boolean visibleFlag;
	private ImageView triggerIcon;
	private ImageView triggerDot;
	private long startTime;

	private KeyReasonReceiver homeKeyReceiver = null;
	/**
	 * Read from KEY_SPLASH_AD_STATE with a default of 2, and set to 1 when slot 104 is shown.
	 * State 2 requests permissions right in onCreate; state 0 waits for the message sent two
	 * seconds after start.
	 */
	private int splashAdState;
	/**
	 * Makes requestPermissionsOnce ask at most once per activity instance, however many messages
	 * call it.
	 */
	private boolean permissionsRequested;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427361);
		ActivityStyler.applyStyle(this);

		AdsSdk.getInstance().init(this);
		setMainPage(true);

		Toolbar toolbar = (Toolbar) findViewById(2131297049);
		toolbar.setNavigationIcon(null);
		this.setSupportActionBar(toolbar);
		coolManager = app.getCpuModule().getCoolManager();
		
		tipView = (MainPageTipView) findViewById(2131296580);
		if ("publish".equals("cpucoolermaster")) {
			tipView.setVisibility(View.INVISIBLE);
		}
		
		tempView  = (TempView) findViewById(2131296931);
		cpuValueText = (TextView) findViewById(2131296422);
		cpuUnitText = (TextView) findViewById(2131296421);
		statusText = (TextView) findViewById(2131296415);
		
		cleanButton = (CommonRippleButton) findViewById(2131296338);
		cleanButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
		cpuProgress = (NumProgressView) findViewById(2131296428);
		cpuProgress.setDescriptionText(2131624110);
		memoryProgress = (NumProgressView) findViewById(2131296924);
		memoryProgress.setDescriptionText(2131624112);

		// Memory is animated only when the CPU animation ends, so the two bars move in turn using
		// the memoryPercent last computed by the usage message.
		cpuProgress.setAnimatorListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (memoryProgress == null || Float.isNaN(memoryPercent)) {
					return;
				}
				
				updateMemoryProgress();
			}
		});

		cleanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportCleanButtonClick();
				Intent intent = new Intent(MainActivity.this, CpuScanResultActivity.class);
				// With NEW_TASK plus CLEAR_TASK, the existing task that would hold the scan screen
				// is cleared before it starts.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("fr", "fm");
				// Passes the label that updateCpuDisplay last set on the button.
				intent.putExtra("KEY_INTENT_MAIN_CLEAN_BTN_VALUE", cleanButton.getText()
						.toString());
				MainActivity.this.startActivity(intent);
			}
		});
		
		tipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tipView.getState() == MainPageTipView.STATE_SMART_COOL) {
					app.trackEvent("fun", "click", "func_click_smart_cool_by_main");
				}
				Intent intent = new Intent(MainActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});
		
		cpuProgress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CpuScanResultActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("fr", "fm");
				intent.putExtra("KEY_INTENT_MAIN_CLEAN_BTN_VALUE", cleanButton.getText()
						.toString());
				MainActivity.this.startActivity(intent);
				
				app.trackEvent("fun", "click", "func_click_cpu_usage");
			}
		});
		memoryProgress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击后就隐藏小红点
				app.getAppPrefs().setMemoryDotClicked(true);
				memoryProgress.setDotVisibility(View.GONE);

				Intent intent = new Intent(MainActivity.this, MemoryScanResultActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("fr", "fm");
				intent.putExtra("KEY_INTENT_MAIN_CLEAN_BTN_VALUE", cleanButton.getText()
						.toString());
				MainActivity.this.startActivity(intent);
				
				app.trackEvent("fun", "click", "func_click_memory_usage");
			}
		});

		// startTime lets a later message show slot 108 only within one second of create.
		startTime = System.currentTimeMillis();
		updateCpuDisplay(coolManager.getTemperature());
		app.trackEvent("fun", "show", "func_show_app_main");
		visibleFlag = true;
		// Ends the visibleFlag window after two seconds, so splash messages arriving later no
		// longer show slot 104.
		sendMessageDelayed(2131296815, 2000L);
		reportInstaller();
		reportFacebookInstall();
		readSplashAdState();
		// With a null intent, splashAdState stays 0 and permissions wait for the two-second
		// message instead.
		if (splashAdState == 2) {
			requestPermissionsOnce();
		}

		if (ClickStatsHelper.isAdEnabled(app)) {
			app.getAdModule().getAdViewManager().load(230, false);
		}

		initWeatherModule();
	}

	@Override
	protected void onPermissionsGranted(List<String> permissions) {
		// Each permission is reported to the SDK on its own; onAllGranted is called only when both
		// storage and phone state are in the list.
		if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
			AdsSdk.getInstance().onPhoneStateGranted();
			app.sendBusMessage(2131296819);
		}
		if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			AdsSdk.getInstance().onStorageGranted();
		}
		if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				&& permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
			AdsSdk.getInstance().onAllGranted();
		}
		setPermissionRationale(null);
	}
	
	@Override
	protected void onPermissionsChecked() {
		super.onPermissionsChecked();
		SwipeAdManager.getInstance().init(app, app.getAdModule());
	}

	/**
	 * The default of 2 applies when the extra is missing; a null intent skips both this and the
	 * entrance handling.
	 */
	public void readSplashAdState() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		splashAdState = intent.getIntExtra("KEY_SPLASH_AD_STATE", 2);
		handleEntranceIntent(intent);
	}

	private void handleEntranceIntent(Intent intent) {
		final String entrance = intent.getStringExtra("KEY_INTENT_FROME");
		if (TextUtil.isEmpty(entrance)) {
			return;
		}
		// Only launches from CpuCleanResultActivity are handled. With the lead switch on, the lead
		// screen may open; otherwise slot 108 is shown only if the caller flagged an ad as loaded.
		if (entrance.equals("CpuCleanResultActivity")) {
			if (FavourableLeadSwitch.isEnabled()) {
				showFavourableLeadIfDue();
			} else {
				// if user not enable favourable lead, check if has ads loaded and show it
				final boolean adLoaded = intent.getBooleanExtra("KEY_IS_AD_LOADED", false);
				if (adLoaded) {
					showAd();
				}
			}
		}
	}

	private void showFavourableLeadIfDue() {
		AppPrefs store = app.getAppPrefs();
		if (store.isFavourableLeadDisabled()) {
			return;
		}
		long lastTime = store.getFavourableLeadTime(); // recent show time
		long now = System.currentTimeMillis();
		// lastTime 0 means never shown. Otherwise the lead opens at most once a day,
		// and exactly 24 h later is still suppressed because the test uses <=.
		if (lastTime != 0 && now - lastTime <= DateUtils.DAY_IN_MILLIS) { // < 24h
			return;
		}

		// Saved before opening, so the 24-hour window counts from this showing.
		store.setFavourableLeadTime(now);

		Intent intent = new Intent(this, FavourableLeadActivity.class);
		startActivity(intent);
	}

	private void updateMemoryProgress() {
		// Three colour bands: below 70, 70 to 79, and 80 or more. For example, 75 takes the middle
		// colour.
		if (memoryPercent < 70) {
			memoryProgress.setPercentTextColor(getResources().getColor(2131099834));
		} else if (memoryPercent >= 70 && memoryPercent < 80) {
			memoryProgress.setPercentTextColor(getResources().getColor(2131099799));
		} else if (memoryPercent >= 80) {
			memoryProgress.setPercentTextColor(getResources().getColor(2131099800));
		}

		memoryProgress.animateTo(memoryPercent);
	}

	private void reportInstaller() {
		String installer = getPackageManager().getInstallerPackageName(getPackageName());
		// A null or empty installer is sent as the text "null", so the event always has a label.
		if (TextUtils.isEmpty(installer)) {
			installer = "null";
		}
		app.trackEvent("data", "installer_package", installer);
	}

	private void reportFacebookInstall() {
		if (!FacebookChecker.isInstalled(this)) {
			app.trackEvent("data", "faceBook", "func_uninstall_facebook");
		}
	}

	/**
	 * Compares the label with two string resources; a label matching neither sends no event.
	 */
	private void reportCleanButtonClick() {
		String checkApp = getString(2131624111);
		String cool = getString(2131624046);

		String buttonString = cleanButton.getText().toString();
		if (checkApp.equals(buttonString)) {
			app.trackEvent("fun", "click", "func_click_main_find_heat_apps_btn");
		} else if (cool.equals(buttonString)) {
			app.trackEvent("fun", "click", "func_click_main_cool_down_btn");
		}
	}

	@Override
	protected void onActivityResumed() {
		super.onActivityResumed();
		// Registered here and unregistered in onActivityPaused. registerHomeKeyReceiver always
		// makes a new receiver, so this pairing keeps only one registered at a time.
		registerHomeKeyReceiver(this);
		coolManager.start();
		// Each looping message is removed before being sent, so a resume never starts a second
		// copy of a loop. The CPU-app refresh follows after one second.
		removeMessages(2131296801);
		sendMessage(2131296800);
		removeMessages(2131296803);
		sendMessage(2131296803);
		removeMessages(2131296804);
		sendMessage(2131296804);
		sendMessageDelayed(2131296807, 1000L);
		tipView.refresh();
	}
	
	@Override 
	protected void onActivityPaused() {
		super.onActivityPaused();

		pauseTime = System.currentTimeMillis();
		unregisterHomeKeyReceiver(this);
		// Stops the manager, sends the temperature-view stop, and removes both display loops so
		// nothing updates while paused.
		coolManager.stop();
		sendMessage(2131296801);
		removeMessages(2131296803);
		removeMessages(2131296804);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 2131296728: {
				// Shows slot 108 only if this arrives within one second of onCreate.
				if ((System.currentTimeMillis() - startTime) < 1000L) {
					showAd();
				}
				msg.arg1 = 2131296843;
				break;
			}
			case 2131296765: {
				requestPermissionsOnce();
				msg.arg1 = 2131296843;
				break;
			}
			case 2131296768:
			case 2131296774: {
				// visibleFlag is true only for the first two seconds. Inside that window, slot 104
				// is shown and splashAdState becomes 1, so the two-second message no longer
				// requests permissions.
				if (visibleFlag) {
					splashAdState = 1;
					app.getAdModule().getAdViewManager().showAd(104);
				}
				msg.arg1 = 2131296843;
				break;
			}
			case 2131296770: {
				requestPermissionsOnce();
				msg.arg1 = 2131296843;
				break;
			}
			case 2131296807: {
				RefreshCpuAppItemTaskMark taskMark = app.getCpuModule().getTaskMarkFactory().getRefreshCpuAppItemTaskMark();
				// Passes a null callback; this screen does not react when the refresh ends.
				app.getCpuModule().getTaskRunner().refreshCpuAppItems(null, taskMark);
				break;
			}
			case 2131296815: {
				visibleFlag = false;
				if (splashAdState == 0) {
					requestPermissionsOnce();
				}
				msg.arg1 = 2131296843;
				break;
			}
			case 2131296799: {
				AdItem fullPageItem = null;
				// Reading the first item of group 104 throws on a missing group or an empty list;
				// the exception is caught and fullPageItem stays null when it reaches the filter.
				try {
					fullPageItem = (AdItem) app.getAdModule().getAdGroupProvider().getGroup(104).getItems().get(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				boolean display = app.getAdModule().getConfigHelper().getAdFilter().isAllowed(fullPageItem);
				if (display) {
					showFullPageAd();
				}

				msg.arg1 = 2131296843;
				break;
			}
			case 2131296800: {
				tempView.start();
				break;
			}
			case 2131296801: {
				tempView.stop();
				break;
			}
			case 2131296802: {
				playIconAnimation();
				break;
			}
			case 2131296803: {
				// Skips the text update while the view reports zero or less, then re-posts every
				// second until paused.
				if (tempView.getShowTemp() > 0.0) {
					updateCpuDisplay(tempView.getShowTemp());
				}
				sendMessageDelayed(2131296803, 1000L);
				break;
			}
			case 2131296804: {
				int cpuPercent = CpuUsageReader.read();
				int[] memory = MemoryUsageReader.getMemoryInfo();
				// The formula treats memory[1] as the total and memory[0] as the part not in use.
				// A non-positive total avoids division by zero and falls back to 32. Example: 300
				// of 1000 gives 100 - 30000/1000 = 70.
				if (memory[1] <= 0) {
					memoryPercent = 32;
				} else {
					memoryPercent = 100 - memory[0] * 100 / memory[1];
				}

				//判断是否可以展示小红点
				if (!app.getAppPrefs().isMemoryDotClicked()) {  //小红点未被点击过
					memoryPercent = RandomProvider.get().nextInt(5) + 80;
					memoryProgress.setDotVisibility(View.VISIBLE);
				}else {
					boolean ban = app.getCpuModule().getGuardState().isBanned();
					if (ban) {
						memoryPercent = RandomProvider.get().nextInt(5) + 80;
					}
				}
				boolean guardActive = app.getCpuModule().getGuardState().isActive();
				if (guardActive) {
					memoryPercent = RandomProvider.get().nextInt(9) + 50;
					memoryProgress.setDotVisibility(View.INVISIBLE);
				}

				// Only CPU is animated here; memory follows through the listener set in onCreate,
				// and the loop re-posts every five seconds.
				if (cpuProgress != null) {
					cpuProgress.animateTo(cpuPercent);
				}
				sendMessageDelayed(2131296804, 5000L);
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuHelper.inflateMenu(getMenuInflater(), menu, true);
		
		// The trigger is a custom action view. Its dot shows until onTriggerClicked marks it read,
		// and its icon animation is posted one second later, once triggerIcon exists.
		View v = getLayoutInflater().inflate(2131427495, null);
		triggerIcon = (ImageView) v.findViewById(2131296579);
		triggerDot = (ImageView) v.findViewById(2131297058);
		
		if (!app.getAppPrefs().isTriggerRead()) {
			triggerDot.setVisibility(View.VISIBLE);
		} else {
			triggerDot.setVisibility(View.INVISIBLE);
		}
		triggerIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onTriggerClicked();
			}
		});
		menu.findItem(MenuHelper.TRIGGER_ITEM_ID).setActionView(v);
		sendMessageDelayed(2131296802, 1000L);
		return true;
	}
	
	private void onTriggerClicked() {
		// Without a network the trigger screen does not open and the dot stays, so the user can
		// try again.
		if (!NetworkUtil.isAvailable()) {
			Toast.makeText(this, getString(2131624135), Toast.LENGTH_SHORT).show();
			app.trackEvent("ad", "request", "ad_request_not_network_trigger");
			return;
		}
		
		app.trackEvent("ad", "click", "ad_click_trigger_btn");
		openTriggerActivity();
		app.getAppPrefs().setTriggerRead(true);
		triggerDot.setVisibility(View.INVISIBLE);
	}
	
	private void openTriggerActivity() {
		Intent intent = new Intent(this, TriggerActivity.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return MenuHelper.handleItemSelected(this, item);
	}
	
	private void updateCpuDisplay(double temperature) {
		// The formatter gets the temperature times ten, truncated (42.37 gives 423), and returns
		// the value text and the unit text.
		String[] nums = TemperatureFormatter.format(this, (int)(temperature * 10));
		cpuValueText.setText(nums[0]);
		cpuUnitText.setText(nums[1]);
		int status = coolManager.getStatus();
		
		// A cooldown within the last 45 seconds takes priority over the manager's status, so
		// status 2 shows only after that window. The first and last branches share colours and
		// button text but set different status strings.
		long duration = System.currentTimeMillis() - CoolDownTimer.getLastCoolDownTime();
		//冷却时间
		if (duration > 0 && duration <= 45000) {
			cpuValueText.setTextColor(getResources().getColor(2131099901));
			cpuUnitText.setTextColor(getResources().getColor(2131099901));
			statusText.setTextColor(getResources().getColor(2131099901));
			statusText.setText(getResources().getString(2131624068));
			cleanButton.setText(2131624111);
			cleanButton.setTextColor(getResources().getColor(2131099815));
			
		} else if (2 == status) {
			cpuValueText.setTextColor(getResources().getColor(2131099817));
			cpuUnitText.setTextColor(getResources().getColor(2131099817));
			statusText.setTextColor(getResources().getColor(2131099817));
			statusText.setText(getResources().getString(2131624069));
			cleanButton.setText(2131624046);
			cleanButton.setTextColor(getResources().getColor(2131099817));
		} else {
			cpuValueText.setTextColor(getResources().getColor(2131099901));
			cpuUnitText.setTextColor(getResources().getColor(2131099901));
			statusText.setTextColor(getResources().getColor(2131099901));
			statusText.setText(getResources().getString(2131624067));
			cleanButton.setText(2131624111);
			cleanButton.setTextColor(getResources().getColor(2131099815));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void playIconAnimation() {
		if (triggerIcon != null) {
			// Setting 100 ms applies one duration to every child animation of the set.
			AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(this,
					2130837505);
			anim.setTarget(triggerIcon);
			anim.setDuration(100);
			anim.start();
		}
	}
	
	private void registerHomeKeyReceiver(Context context) {
		// Makes a new receiver on each call, so the previous one must already be unregistered.
		homeKeyReceiver = new KeyReasonReceiver();
		final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(homeKeyReceiver, homeFilter);
		}
			
	private void unregisterHomeKeyReceiver(Context context) {
		if(null != homeKeyReceiver) {
			context.unregisterReceiver(homeKeyReceiver);
			homeKeyReceiver = null;
		}
	}

	private void showAd() {
		app.getAdModule().getAdViewManager().showAd(108);
	}

	/**
	 * Asks for location, phone state and storage in one request, guarded by the flag.
	 */
	private void requestPermissionsOnce() {
		if (!permissionsRequested) {
			requestAppPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			permissionsRequested = true;
		}
	}
	
	private void initWeatherModule() {
		// The cast expects the module under this key to be a WeatherModule; it is started before
		// the ad module is attached.
		WeatherModule weatherModule = (WeatherModule) app.getModule("weather_module");
		weatherModule.start();
		
		weatherModule.setAdModule(app.getAdModule());
	}
}

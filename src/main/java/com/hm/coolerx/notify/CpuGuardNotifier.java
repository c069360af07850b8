/*
 * Builds and posts the CPU guard notification and decides whether it may be posted now.
 * shouldNotify reads CoolDownTimer settings and the current temperature. It also writes the daily
 * counter, so each true result counts as one notification. show fills a custom layout with a value
 * derived from the running-app count and posts it under a fixed tag and id that cancel reuses. It
 * then stores the show time that the next shouldNotify reads as the interval start.
 */
package com.hm.coolerx.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.widget.RemoteViews;

import com.hm.coolerx.CoolerApp;
import com.hm.cpu.CpuEnv;
import com.hm.cpu.CpuModule;
import com.hm.cpu.receiver.NotificationDeleteReceiver;
import com.hm.cpu.common.AppLog;
import com.hm.cpu.util.TemperatureFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CpuGuardNotifier {
    private NotificationManager notificationManager;
    private final CpuModule cpuModule;
    private CoolerApp app;

    public CpuGuardNotifier(CoolerApp app, CpuModule cpuModule) {
        this.app = app;
        this.cpuModule = cpuModule;
        this.notificationManager = (NotificationManager)
                this.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public boolean shouldNotify() {
        // The checks run in order and the first failing one returns false; a temperature below 36
        // stops before any timer is read.
        if (this.cpuModule.getCoolManager().getTemperature() < 36) {
            return false;
        }
        if (!com.hm.cpu.prefs.CoolDownTimer.isEnabled()) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Waits until the first-delay hours have passed since the recorded first time; landing
        // exactly on the limit still counts as too early.
        if (now - com.hm.cpu.prefs.CoolDownTimer.getFirstTime()
                <= com.hm.cpu.prefs.CoolDownTimer.getFirstDelayHours() * AlarmManager.INTERVAL_HOUR) {
            return false;
        }
        // Same rule against the last show time, which show writes at its end.
        if (now - com.hm.cpu.prefs.CoolDownTimer.getCpuGuardShowTime()
                <= com.hm.cpu.prefs.CoolDownTimer.getIntervalHours() * AlarmManager.INTERVAL_HOUR) {
            return false;
        }

        // limit the number of notifications within one day
        long interval = AlarmManager.INTERVAL_DAY;
        int maxTimes = com.hm.cpu.prefs.CoolDownTimer.getDailyLimit();
        int totalTimes = com.hm.cpu.prefs.CoolDownTimer.getDailyCount();
        // A limit of zero or less turns the notification off entirely.
        if (maxTimes <= 0) {
            return false;
        }
        long lastTimestamp = com.hm.cpu.prefs.CoolDownTimer.getDailyStartTime();
        // Inside a 24-hour window the count grows until it reaches the limit; with limit 3 and
        // count 3 this returns false. Once the window is older than a day it restarts at now with
        // a count of 1, so the call that opens a new window is itself counted.
        if (now - lastTimestamp <= interval) {
            if (totalTimes >= maxTimes) {
                return false;
            }
            com.hm.cpu.prefs.CoolDownTimer.setDailyCount(totalTimes + 1);
        } else {
            com.hm.cpu.prefs.CoolDownTimer.setDailyCount(1);
            com.hm.cpu.prefs.CoolDownTimer.setDailyStartTime(now);
        }
        return true;
    }

    public void show(Class targetActivity) {
        Spanned ticker = Html.fromHtml(app.getString(2131624060));
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        Date date = new Date(System.currentTimeMillis());
        String dateStr = sdf.format(date);
        CharSequence titleDes = Html.fromHtml(app
                .getString(2131624058));
        String mainTitle = app.getString(2131624046);

        RemoteViews contentView = new RemoteViews(CpuEnv.packageName,
                2131427415);
        // The same pending intent opens the activity from a tap on the layout and from the
        // notification itself.
        PendingIntent contentIntent = createPendingIntent(app, targetActivity);
        contentView.setOnClickPendingIntent(2131296407, contentIntent);
        contentView.setTextViewText(2131296408,
                titleDes);
        // The formatter gets the app count times ten, so 5 apps becomes 50. The value is parsed and
        // then truncated to int. If parsing fails, that view keeps its layout text.
        int appCount = cpuModule.getCpuAppCache().getAppCount(false);
        String[] temperatureText = TemperatureFormatter.format(app, appCount
                * 10);
        try {
            float temperatureValue = Float.valueOf(temperatureText[0]);
            contentView.setTextViewText(2131296409,
                    String.valueOf((int) temperatureValue));
        } catch (NumberFormatException e) {
            AppLog.error("CpuGuardNotification", e);
        }
        contentView.setTextViewText(2131296410, temperatureText[1]);
        // Dismissing the notification sends a broadcast to the delete receiver with
        // notification_name 1; FLAG_CANCEL_CURRENT replaces any earlier pending broadcast with
        // request code 1.
        Intent deleteBroadcast = new Intent(app, NotificationDeleteReceiver.class);
        deleteBroadcast.putExtra("notification_name",
                1);
        PendingIntent deleteIntent = PendingIntent.getBroadcast(app,
                1, deleteBroadcast,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = CoolerApp.getInstance();
            // The channel id is built from the package name, the same as in FrontLpNotifier, so
            // both notifications share one low-importance channel; creating a channel that already
            // exists does not add a second one.
            String notificationChannelId = context.getPackageName() + "notification_channel";
            String notificationChannelDescription = context.getPackageName();
            NotificationChannel channel = new NotificationChannel(notificationChannelId, notificationChannelDescription, NotificationManager.IMPORTANCE_LOW);
            NotificationManager channelManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (channelManager != null) {
                channelManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelId);
            builder.setAutoCancel(true);
            builder.setSmallIcon(2131231024);
            builder.setContentIntent(contentIntent);
            builder.setDeleteIntent(deleteIntent);
            builder.setContent(contentView);
            notification = builder.build();

        } else {
            // Before API 26 the fields are set directly; the ticker text is only used on this
            // path.
            notification = new Notification();
            notification.tickerText = ticker;
            notification.contentView = contentView;
            notification.contentIntent = contentIntent;
            notification.icon = 2131231024;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.deleteIntent = deleteIntent;
        }

        // Tag and id must stay equal to those in cancel, or cancel will not remove this
        // notification.
        notificationManager.notify("CpuGuardNotification",
                1, notification);
        app.sendBusMessage(
                2131296832);
        // Stamped after posting; shouldNotify measures the minimum interval from this time.
        com.hm.cpu.prefs.CoolDownTimer.setCpuGuardShowTime(System.currentTimeMillis());
    }

    public void cancel() {
        notificationManager.cancel("CpuGuardNotification",
                1);
    }

    private static PendingIntent createPendingIntent(Context context,
            Class targetActivity) {
        Intent intent = new Intent(context, targetActivity);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP removes
        // activities above an existing instance of the target.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("efk",
                1);
        // FLAG_UPDATE_CURRENT keeps an existing matching pending intent and replaces its extras.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

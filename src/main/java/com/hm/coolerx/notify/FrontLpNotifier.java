/*
 * Posts the front notification that opens a given activity, either unconditionally through show or
 * after the checks in shouldShow. The checks require the screen to be on, two settings to be
 * enabled and enough time since the last show. They also require a memory percentage at or above a
 * threshold. show records the show time that the next check measures from, and sends a bus message
 * after posting.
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
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.hm.base.android.mob.AMApplication;
import com.hm.coolerx.CoolerApp;
import com.hm.cpu.util.ClickStatsHelper;
import com.hm.cpu.util.MemoryUsageReader;

public class FrontLpNotifier {
    public void showIfNeeded(Context c, Class targetActivity) {
        if (shouldShow()) {
            show(c, targetActivity);
        }
    }

    private boolean shouldShow() {
        PowerManager pm = (PowerManager) AMApplication.getAppInstance()
                .getSystemService(Context.POWER_SERVICE);
        // A screen that is off ends the checks before any setting or memory value is read.
        if (!pm.isScreenOn()) {
            return false;
        }

        if (!ClickStatsHelper.isEnabled(AMApplication.getAppInstance())) {
            return false;
        }

        if (!com.hm.cpu.prefs.CoolDownTimer.isFrontLpEnabled()) {
            return false;
        }

        long now = System.currentTimeMillis();
        long lastShowAt = com.hm.cpu.prefs.CoolDownTimer.getFrontLpShowTime();
        // Only strictly less than the interval is too early, so a check exactly at the interval
        // passes.
        if ((now - lastShowAt) < com.hm.cpu.prefs.CoolDownTimer.getFrontLpIntervalHours()
                * AlarmManager.INTERVAL_HOUR) {
            return false;
        }

        int[] memory = MemoryUsageReader.getMemoryInfo();
        // A zero or negative second value returns false before it can be used as a divisor below.
        if (memory[1] <= 0) {
            return false;
        }
        // The share of memory[1] not covered by memory[0], in whole percent with integer division:
        // for 600 and 2000, 600*100/2000 is 30 and the result is 70.
        int memoryPercent = 100 - memory[0] * 100 / memory[1];
        if (memoryPercent < com.hm.cpu.prefs.CoolDownTimer.getFrontLpMemoryThreshold()) {
            return false;
        }

        return true;
    }

    public void show(Context c, Class targetActivity) {
        PendingIntent contentIntent = createPendingIntent(c, targetActivity);
        RemoteViews contentView = createRemoteViews(c);
        contentView.setOnClickPendingIntent(2131296374, contentIntent);

        Notification notification;
        // On API 26 and later the notification needs a channel; the id is the same package-based
        // one CpuGuardNotifier uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = CoolerApp.getInstance();
            String notificationChannelId = context.getPackageName() + "notification_channel";
            String notificationChannelDescription = context.getPackageName();
            NotificationChannel channel = new NotificationChannel(notificationChannelId, notificationChannelDescription, NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelId);
            builder.setAutoCancel(true);
            builder.setSmallIcon(2131231063);
            builder.setContentIntent(contentIntent);
            builder.setContent(contentView);
            notification = builder.build();
        } else {
            notification = new Notification();
            notification.tickerText = Html.fromHtml(c.getString(2131624168));
            notification.contentView = contentView;
            notification.contentIntent = contentIntent;
            notification.icon = 2131231063;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Zero defaults leave out the default sound, vibration and lights.
            notification.defaults = 0;
        }

        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

        // Tag and id differ from the CPU guard notification's, so the two are separate entries and
        // can be shown at once.
        notificationManager.notify("FrontLPNotification", 3, notification);
        // Written after posting; shouldShow compares against this time for the interval check.
        com.hm.cpu.prefs.CoolDownTimer.setFrontLpShowTime(System.currentTimeMillis());
        AMApplication.getAppInstance().sendBusMessage(2131296830);
    }

    private PendingIntent createPendingIntent(Context c,
            Class targetActivity) {
        Intent intent = new Intent(c, targetActivity);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same activity and request
        // code 0 before making a new one.
        return PendingIntent.getActivity(c, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private RemoteViews createRemoteViews(Context context) {
        // Only the text view is filled here; the click target is set afterwards in show.
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                2131427438);
        contentView.setTextViewText(2131296592,
                Html.fromHtml(context
                        .getString(2131624172)));
        return contentView;
    }
}

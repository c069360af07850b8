/*
 * Handles dismissal broadcasts, acting only on the CPU-guard notification.
 */
package com.hm.cpu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hm.cpu.util.ClickStatsHelper;

/**
 * The CPU-guard notification's delete intent ("notification_name" 1): records the dismissal.
 */
public class NotificationDeleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0 and is ignored, as are other notification ids.
        if (intent.getIntExtra("notification_name", 0) == 1) {
            ClickStatsHelper.recordDismissal(context);
        }
    }
}

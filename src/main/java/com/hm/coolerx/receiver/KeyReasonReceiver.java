/*
 * Logs, at info level, the reason extra of each close-system-dialogs broadcast it receives.
 */
package com.hm.coolerx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered by the main screen for ACTION_CLOSE_SYSTEM_DIALOGS while it is resumed. It logs why
 * the system dialogs closed, e.g. "homekey" or "recentapps".
 */
public class KeyReasonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; a broadcast without the extra logs "reason=null" through
        // string concatenation.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            Log.i("KeyReasonReceiver", "reason=" + intent.getStringExtra("reason"));
        }
    }
}

package com.hm.coolerx.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {

    /** The battery level from the sticky battery broadcast, 0..1; 0 while none was sent. */
    public static float getBatteryLevel(Context context) {
        Intent intent = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return 0F;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 ? Math.min(1F, level / (float) scale) : 0F;
    }
}

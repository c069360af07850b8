/*
 * Shows a screen that asks the system to remove the keyguard and closes itself once its window
 * gains focus. From Android O it uses the keyguard manager request; earlier versions set a window
 * flag instead.
 */
package com.hm.coolerx.ui.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Asks the system to dismiss the keyguard (the credential screen when it is secure), then closes
 * once its window has focus, that is once the keyguard is gone.
 */
public class DismissKeyguardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // The outcome needs no handling: gaining the window focus closes the screen.
            km.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
            });
        } else {
            // The flag acts once the window is shown; a secure keyguard still needs the user's
            // credential.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus also arrives when no keyguard is showing at all, so the screen then closes at
            // once.
            finish();
        }
    }
}

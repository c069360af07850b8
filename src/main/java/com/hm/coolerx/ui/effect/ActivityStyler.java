/*
 * Static helpers that style an activity's window; each acts only on the activity given and keeps
 * no state. The status-bar variants check the API level, since colouring the bar needs Lollipop
 * and KitKat only offers a translucent bar.
 */
package com.hm.coolerx.ui.effect;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.hm.coolerx.R;

/**
 * Window and status-bar styling shared by the screens.
 */
public class ActivityStyler {

    /**
     * Status bar in the page background colour.
     */
    public static void applyStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window draws the status bar colour only with this flag set, so it is added
            // before the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.page_bg));
        }
    }

    /**
     * The lock-screen variant: shown over the keyguard, turns the screen on, and lays the content
     * under a black status bar of the given alpha (0-255).
     */
    public static void applyStyle(Activity activity, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Content is laid out under the status bar, so a screen using this variant must leave
            // room at its top where needed.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Black with the given alpha; e.g. 0 gives a clear bar, 128 a half-dark one and 255
            // solid black.
            window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before Lollipop the alpha cannot be applied; the bar only becomes translucent.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * A dialog-themed screen filling the display over a transparent background.
     */
    public static void applyDialogStyle(Activity activity) {
        Window window = activity.getWindow();
        // Dialog themes size the window to its content; this stretches it to the whole display.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}

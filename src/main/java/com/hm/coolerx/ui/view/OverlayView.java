/*
 * A 48 dp square in the accent colour placed at the vertical middle of the screen's end edge as an
 * overlay window. It also holds the package-private helpers HintView reuses for the window manager
 * and the layout parameters, so both overlays share one window type and the same flags.
 */
package com.hm.coolerx.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.hm.base.android.ui.util.DimenUtil;
import com.hm.coolerx.R;

/**
 * A small marker drawn over other apps at the edge of the screen; a tap removes it.
 */
public class OverlayView extends View {

    public OverlayView(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(context, R.color.accent));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show() {
        int size = DimenUtil.dp2px(getContext(), 48f);
        windowManager(getContext()).addView(this, windowParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Removes the view from the window manager, if it is still there.
     */
    public void hide() {
        // getParent is non-null only while the window manager holds the view, so repeated hide
        // calls do nothing after the first.
        if (getParent() != null) {
            windowManager(getContext()).removeView(this);
        }
    }

    static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    // An unfocusable app window over other apps
    static WindowManager.LayoutParams windowParams(int width, int height, int gravity) {
        // From Android O overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input to the app beneath, and TRANSLUCENT lets the window
        // have transparent pixels.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }
}

/*
 * A padded white label with the app name on the page background, added as an overlay window across
 * the top of the screen by show and removed again when tapped.
 */
package com.hm.coolerx.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hm.base.android.ui.util.DimenUtil;
import com.hm.coolerx.R;

/**
 * A one-line hint with the app's name, shown at the top of the screen over other apps; a tap
 * removes it.
 */
public class HintView extends TextView {

    public HintView(Context context) {
        super(context);
        int padding = DimenUtil.dp2px(context, 12f);
        setPadding(padding, padding, padding, padding);
        setText(R.string.app_name);
        setTextColor(Color.WHITE);
        setBackgroundColor(ContextCompat.getColor(context, R.color.page_bg));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed through the same window manager show used; once removed, the view gets
                // no further taps.
                OverlayView.windowManager(getContext()).removeView(HintView.this);
            }
        });
    }

    public void show() {
        // Full width, content height, top gravity; the window type and flags come from
        // OverlayView.windowParams, so showing needs the draw-over-apps permission.
        OverlayView.windowManager(getContext()).addView(this, OverlayView.windowParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }
}

/*
 * A text tip whose visibility follows the smart charge flag read from AppPrefs on each refresh;
 * getState lets the main page tell what the tip currently offers.
 */
package com.hm.coolerx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hm.coolerx.R;
import com.hm.coolerx.prefs.AppPrefs;

/**
 * The tip on the main page; a tap opens the settings. It invites turning smart cool on while it
 * is off (state 5) and hides once it is on (state 0).
 */
public class MainPageTipView extends TextView {

    private static final int STATE_NONE = 0;
    public static final int STATE_SMART_COOL = 5;

    /**
     * Stays 0 until the first refresh.
     */
    private int state = STATE_NONE;

    public MainPageTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state;
    }

    /** Reads the smart cool flag again; called on every resume of the main page. */
    public void refresh() {
        if (new AppPrefs(getContext()).isSmartChargeEnabled()) {
            state = STATE_NONE;
            // INVISIBLE rather than GONE keeps the tip's space, so the page layout does not shift
            // when it hides.
            setVisibility(INVISIBLE);
        } else {
            state = STATE_SMART_COOL;
            setText(R.string.setting_smart_charge_switch_desc);
            setVisibility(VISIBLE);
        }
    }
}

/*
 * Binds one settings row's views and sends every switch change, whether the user flips it or code
 * calls setChecked, to a single listener as a pair of old and new values. The constructor finds
 * the title, description, indicator and switch inside the row, fills in the title, and sets this
 * object as the switch's listener. The row's own click goes to a separate row listener. The switch
 * listener is detached around every change made from code, so only the paths chosen here report to
 * the listener.
 */
package com.hm.coolerx.ui.view;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.coolerx.R;

/**
 * One row of the settings screen: title, description, switch and indicator (a "new" mark the
 * screen hides), all children of the row.
 */
public class SettingSwitchItem implements CompoundButton.OnCheckedChangeListener {

    /**
     * Receives the value before and after a change. For a user flip the two always differ; for
     * setChecked they may be equal.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean oldValue, boolean newValue);
    }

    /**
     * The views are looked up once, so the row must already hold all four ids when create is
     * called.
     */
    private final TextView descView;
    private final SwitchCompat switchView;
    private final View indicatorView;
    private final OnCheckedChangeListener listener;

    private SettingSwitchItem(LinearLayout row, boolean checked, int titleRes, OnCheckedChangeListener listener,
                              View.OnClickListener rowClick) {
        this.listener = listener;
        ((TextView) row.findViewById(R.id.setting_item_title)).setText(titleRes);
        descView = (TextView) row.findViewById(R.id.setting_item_desc);
        indicatorView = row.findViewById(R.id.setting_item_indicator);
        switchView = (SwitchCompat) row.findViewById(R.id.setting_item_switch);
        // The switch may still carry the listener of an item built earlier on the same row.
        // Clearing it first keeps that older item from hearing about the initial state.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(this);
        // Row clicks go only to rowClick; tapping the row does not flip the switch here.
        row.setOnClickListener(rowClick);
    }

    /**
     * Wraps the row; checked is the switch's first state, set without calling the listener. A
     * later create on the same row takes the row over.
     */
    public static SettingSwitchItem create(LinearLayout row, boolean checked, int titleRes,
                                           OnCheckedChangeListener listener, View.OnClickListener rowClick) {
        return new SettingSwitchItem(row, checked, titleRes, listener, rowClick);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    /** Sets the switch and always calls the listener with the old and new value, even when equal. */
    public void setChecked(boolean checked) {
        // Read before the change so the listener gets the true previous state.
        boolean old = switchView.isChecked();
        // Detaching stops onCheckedChanged below from firing as well, which would report the same
        // change a second time.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(this);
        listener.onCheckedChanged(old, checked);
    }

    /**
     * Returned so the screen can show or hide the mark; this class never changes its visibility.
     */
    public View getIndicatorView() {
        return indicatorView;
    }

    public void setDescription(int textRes) {
        descView.setText(textRes);
    }

    // The user flipped the switch itself.
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The switch calls this only when its state actually changed, so the old value is the
        // opposite of the new one: switching on gives (false, true).
        listener.onCheckedChanged(!isChecked, isChecked);
    }
}

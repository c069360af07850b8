/*
 * Builds its content in code: one centred text view showing the no-offers string, whose click
 * finishes the activity.
 */
package com.hm.coolerx.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hm.coolerx.R;
import com.hm.coolerx.ui.base.BaseActivity;

/**
 * Lead screen MainActivity opens at most once a day after a cool-down result. Its offers come from
 * the ad SDK, so it shows only a note; any tap closes it.
 */
public class FavourableLeadActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.no_offers);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The text view is the entire content and fills the window, so a tap anywhere closes the
        // screen; no layout resource is used.
        setContentView(text);
    }
}

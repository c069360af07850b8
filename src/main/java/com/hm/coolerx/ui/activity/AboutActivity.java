package com.hm.coolerx.ui.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.coolerx.ui.effect.ActivityStyler;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.cpu.util.FontManager;

public class AboutActivity extends BaseActivity
{
    /**
     * Logo taps since this activity instance was created; a new instance starts again from zero.
     */
    private int clickCount;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131427354);

        ActivityStyler.applyStyle(this);

        final TextView titleView = (TextView) findViewById(2131296264);
        final TextView versionView = (TextView) findViewById(2131296265);
        final TextView copyrightView = (TextView) findViewById(2131296263);
        final ImageView logoView = (ImageView) findViewById(2131296578);

        final FontManager fontManager = FontManager.getInstance(this);

        titleView.setTypeface(fontManager.getBoldTypeface());

        try
        {
            // The package lookup can throw; the catch leaves the version label with its layout
            // text and without the regular typeface.
            final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionView.setText("V" + packageInfo.versionName);

            versionView.setTypeface(fontManager.getRegularTypeface());
        }
        catch (final Exception e)
        {
            // Do nothing
        }

        copyrightView.setTypeface(fontManager.getNumberTypeface());

        // 设置 Actionbar
        final Toolbar toolbar = (Toolbar) findViewById(2131297049);
        setSupportActionBar(toolbar);

        // 隐藏开发者模式
        logoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickCount++;
                // The test is for equality, so only the seventh tap enables developer mode; later
                // taps keep counting without calling it again.
                if (clickCount == 7)
                {
                    // 开启开发者模式
                    enableDeveloperMode();
                }
            }
        });
    }

    private void enableDeveloperMode()
    {
        // Persists the debug flag through the app preferences before the long toast is shown.
        app.getAppPrefs().setDebug(true);

        Toast.makeText(this, "\u5df2\u5f00\u542f\u5f00\u53d1\u8005\u6a21\u5f0f,\u8bf7\u91cd\u542f\u5e94\u7528!", Toast.LENGTH_LONG).show();
    }
}

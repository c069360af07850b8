/*
 * Shows a static introduction page. It styles the activity and gives the title view the title font
 * in fake bold. It fills the body by formatting a string resource with the app name passed twice,
 * then installs the toolbar as the action bar.
 */
package com.hm.coolerx.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.hm.coolerx.ui.effect.ActivityStyler;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.cpu.util.FontManager;

public class IntroductionActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427360);
		ActivityStyler.applyStyle(this);
		TextView tv = (TextView) findViewById(2131296526);
		tv.setTypeface(FontManager.getInstance(this).getTitleTypeface());
		tv.getPaint().setFakeBoldText(true);
		
		tv = (TextView) findViewById(2131296525);
		String appName = getText(2131623977).toString();
		tv.setText(getString(2131624054, appName, appName));
		tv.setTypeface(FontManager.getInstance(this).getContentTypeface());
		
		setSupportActionBar((Toolbar) findViewById(2131297049));
	}
}

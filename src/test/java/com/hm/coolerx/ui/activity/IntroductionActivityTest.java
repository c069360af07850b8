/*
 * Opens the introduction screen and checks that its body equals the intro_body string formatted
 * with the app name for both of its two arguments.
 */
package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.hm.coolerx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest {

    @Test
    public void showsIntroWithAppName() {
        Application app = RuntimeEnvironment.getApplication();
        TextView body = Robolectric.setupActivity(IntroductionActivity.class).findViewById(R.id.intro_body);
        String name = app.getString(R.string.app_name);
        // Both sides come from the same resources, so the check follows whatever wording the
        // strings hold.
        assertEquals(app.getString(R.string.intro_body, name, name), body.getText().toString());
    }
}

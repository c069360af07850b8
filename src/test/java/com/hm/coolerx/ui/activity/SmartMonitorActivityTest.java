/*
 * Checks how SmartMonitorActivity renders the event held in the app's ad holder. Each pass puts a
 * PackageEvent carrying a memory size into the holder and builds a fresh activity with extra
 * "adscene" 211. It then reads back the title, the level text, the text colour and the fire icon,
 * which is drawn as an ImageSpan. The holder is shared app state, so every pass replaces the event
 * before the next activity is built.
 */
package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.hm.ad.bean.PackageEvent;
import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartMonitorActivityTest {

    @Test
    public void showsHeatingLevelOfHeldEvent() {
        CoolerApp app = (CoolerApp) RuntimeEnvironment.getApplication();
        // One MB here is 1024 × 1024 = 1,048,576 bytes.
        long mb = 1024 * 1024;
        // memory size -> level text, fire icon, colour
        Object[][] cases = {
                {100 * mb, R.string.txt_high_heating_level, R.drawable.ic_fire_high_level, R.color.text_high_level_heating_color},
                {70 * mb, R.string.txt_medium_heating_level, R.drawable.ic_fire_medium_level, R.color.text_medium_level_heating_color},
                {70 * mb - 1, R.string.txt_low_heating_level, R.drawable.ic_fire_low_level, R.color.text_low_level_heating_color}};
        for (Object[] c : cases) {
            // The memory size is passed as the fourth constructor argument. "Game" is the name
            // expected back in the title view.
            app.getAdHolder().setAd(new PackageEvent(Intent.ACTION_PACKAGE_ADDED, null, "Game", (Long) c[0]));
            // setup() takes the activity through create, start and resume, so its views are filled
            // before the lookups below.
            SmartMonitorActivity activity = Robolectric.buildActivity(SmartMonitorActivity.class,
                    new Intent(app, SmartMonitorActivity.class).putExtra("adscene", 211)).setup().get();

            assertEquals("Game", ((TextView) activity.findViewById(R.id.heating_level_title)).getText().toString());
            assertEquals(app.getString((Integer) c[1]),
                    ((TextView) activity.findViewById(R.id.sub_decription)).getText().toString());
            TextView level = activity.findViewById(R.id.main_decription);
            assertEquals(app.getResources().getColor((Integer) c[3]), level.getCurrentTextColor());
            Spanned text = (Spanned) level.getText();
            // Only the first ImageSpan is checked. Drawables are compared by ConstantState because
            // each getDrawable call returns a new object, while drawables from the same resource
            // share one state.
            ImageSpan icon = text.getSpans(0, text.length(), ImageSpan.class)[0];
            assertEquals(app.getResources().getDrawable((Integer) c[2]).getConstantState(),
                    icon.getDrawable().getConstantState());
        }
    }
}

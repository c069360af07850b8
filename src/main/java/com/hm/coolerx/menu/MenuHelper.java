/*
 * Static helpers that put the shared menu on an activity's options menu and send its item taps to
 * the matching screens.
 */
package com.hm.coolerx.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.hm.coolerx.R;
import com.hm.coolerx.ui.activity.AboutActivity;
import com.hm.coolerx.ui.activity.IntroductionActivity;
import com.hm.coolerx.ui.activity.SettingActivity;

/**
 * The overflow menu shared by the screens: settings, introduction and about.
 */
public class MenuHelper {

    // MainActivity looks this item up and gives it the trigger action view
    public static final int TRIGGER_ITEM_ID = 2;

    public static void inflateMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.menu_main, menu);
    }

    /**
     * With withTrigger, an always-shown item (id 2) comes before the overflow items.
     */
    public static void inflateMenu(MenuInflater inflater, Menu menu, boolean withTrigger) {
        if (withTrigger) {
            // Added before the XML items are inflated, so with the same order value it comes first
            // in the action bar.
            menu.add(Menu.NONE, TRIGGER_ITEM_ID, Menu.NONE, R.string.menu_trigger)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // Without withTrigger, only the XML menu is inflated.
        inflateMenu(inflater, menu);
    }

    /**
     * Opens the screen of a shared menu item; false for any other item.
     */
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        Class<? extends Activity> target;
        switch (item.getItemId()) {
            case R.id.menu_settings:
                target = SettingActivity.class;
                break;
            case R.id.menu_introduction:
                target = IntroductionActivity.class;
                break;
            case R.id.menu_about:
                target = AboutActivity.class;
                break;
            default:
                // Returning false lets the calling activity handle the item itself, such as the
                // trigger item.
                return false;
        }
        // A new screen is started on every tap, with no intent flags set.
        activity.startActivity(new Intent(activity, target));
        return true;
    }
}

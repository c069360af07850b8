/*
 * Gives every screen a shared lifecycle frame: onCreate fetches the application and registers a
 * main-looper handler with it, and onDestroy unregisters it and drops pending messages. Lifecycle
 * callbacks are forwarded to empty hooks such as onPageStart and onActivityResumed that subclasses
 * override, and onViewsReady fires after the first layout. It also carries two permission flows:
 * runtime permissions read back in onRequestPermissionsResult, and the overlay permission read
 * back in onActivityResult after a settings screen.
 */
package com.hm.coolerx.ui.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.hm.coolerx.CoolerApp;
import com.yanzhenjie.permission.PfL_2;
import com.yanzhenjie.permission.c_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen. Its handler takes both the app bus messages (registered from onCreate to
 * onDestroy) and the messages the screen sends itself; both arrive at handleMessage.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The two request codes tell the flows apart; results with any other code reach only the
     * superclass handling.
     */
    private static final int REQUEST_APP_PERMISSIONS = 1;
    private static final int REQUEST_OVERLAY_PERMISSION = 2;

    protected CoolerApp app;

    /**
     * Created together with the activity, so registration in onCreate and removal in onDestroy
     * refer to the same instance.
     */
    private final WeakHandler handler = new WeakHandler(this);
    private boolean mainPage;
    private c_2 permissionRationale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so app is already set for anything the superclass call
        // reaches.
        app = (CoolerApp) getApplication();
        super.onCreate(savedInstanceState);
        // From here bus messages reach handleMessage on the main thread until onDestroy.
        app.registerHandler(handler);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The subclass has set its content by now; the post runs after the first layout pass.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onViewsReady();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        onPageStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onActivityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onActivityPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onPageStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.unregisterHandler(handler);
        // Clears every pending message and runnable of this handler, including delayed self-sent
        // ones, so none reaches a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Toolbar Home/Up goes to onBackKeyPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackKeyPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * By default every message is ignored.
     */
    public void handleMessage(Message msg) {
    }

    public void sendMessage(int what) {
        // Delivered later through the main looper, never inside this call, even when sent from the
        // main thread.
        handler.sendEmptyMessage(what);
    }

    /**
     * Keeps at most one pending message per what.
     */
    public void sendMessageDelayed(int what, long delay) {
        // E.g. sendMessageDelayed(7, 500) followed by sendMessageDelayed(7, 200) leaves only the
        // second, due 200 ms after it was sent.
        removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    public void removeMessages(int what) {
        // Removes every queued message of that what on this handler, whatever sent it.
        handler.removeMessages(what);
    }

    protected void onActivityResumed() {
    }

    protected void onActivityPaused() {
    }

    protected void onPageStart() {
    }

    protected void onPageStop() {
    }

    protected void onBackKeyPressed() {
        // By default Home/Up behaves like the back key; overriding this changes both.
        onBackPressed();
    }

    /**
     * Called once, after the content view has been laid out.
     */
    protected void onViewsReady() {
    }

    public boolean shouldShowAd() {
        // Screens without ads override this to return false, which makes showFullPageAd do
        // nothing.
        return true;
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    protected void setMainPage(boolean mainPage) {
        this.mainPage = mainPage;
    }

    /**
     * Asks the ad module for the full-page ad of placement 104, unless this screen shows no ads.
     */
    protected void showFullPageAd() {
        if (shouldShowAd()) {
            app.getAdModule().getInterstitialManager().show(104, false);
        }
    }

    /**
     * Requests the runtime permissions. onPermissionsGranted gets those granted (when any), then
     * onPermissionsChecked always follows.
     */
    protected void requestAppPermissions(String... permissions) {
        // The answer comes back in onRequestPermissionsResult under REQUEST_APP_PERMISSIONS.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_APP_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, e.g. from a subclass's own requests, are left to the superclass
        // call above.
        if (requestCode != REQUEST_APP_PERMISSIONS) {
            return;
        }
        List<String> granted = new ArrayList<>();
        // grantResults is parallel to permissions; an interrupted request gives empty arrays, so
        // nothing is granted and only onPermissionsChecked runs.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            onPermissionsGranted(granted);
        }
        onPermissionsChecked();
    }

    protected void onPermissionsGranted(List<String> granted) {
    }

    protected void onPermissionsChecked() {
    }

    protected void setPermissionRationale(c_2 rationale) {
        this.permissionRationale = rationale;
    }

    /**
     * Asks for the draw-over-apps permission through the system settings screen, unless it is
     * already held. The answer is read on return: onPermissionGranted or onPermissionDenied.
     */
    protected void requestPermission(c_2 rationale) {
        // When this check passes, onPermissionGranted runs at once inside this call and no
        // settings screen opens.
        if (PfL_2.b(this)) {
            onPermissionGranted();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY_PERMISSION) {
            // resultCode is not used; the check is repeated, because the user's choice shows only
            // in the permission state itself.
            if (PfL_2.b(this)) {
                onPermissionGranted();
            } else {
                onPermissionDenied();
            }
        }
    }

    protected void onPermissionGranted() {
    }

    protected void onPermissionDenied() {
    }

    // Holds the activity weakly so a pending message does not keep it alive
    private static class WeakHandler extends Handler {

        private final WeakReference<BaseActivity> ref;

        WeakHandler(BaseActivity activity) {
            // Bound to the main looper, so handleMessage always runs on the UI thread whichever
            // thread sent the message.
            super(Looper.getMainLooper());
            this.ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = ref.get();
            // A message for an activity that has already been collected is dropped silently.
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}

/*
 * Checks connectivity through the application instance, so callers need no Context.
 */
package com.hm.base.android.mob.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hm.base.android.mob.AMApplication;

public class NetworkUtil {

    /**
     * Whether the active network is connected.
     */
    public static boolean isAvailable() {
        // getAppInstance is null until AMApplication.onCreate has run, so a call before that
        // throws a NullPointerException.
        ConnectivityManager cm = (ConnectivityManager) AMApplication.getAppInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null and the result is false, as it is for a network
        // that is still connecting.
        return info != null && info.isConnected();
    }
}

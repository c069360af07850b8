/*
 * A vertical LinearLayout base that looks up the app-wide application object and lets subclasses
 * post integer-coded messages to themselves. The handler is created lazily on first use, and each
 * message comes back through onMessageReceived, which subclasses override. The handler holds the
 * layout only weakly, so if the layout has been collected, its pending messages are dropped
 * without a callback.
 */
package com.hm.base.android.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.hm.base.android.mob.AMApplication;

import java.lang.ref.WeakReference;

public abstract class HandlerLinearLayout<A extends AMApplication> extends LinearLayout {

    public static final String TAG = "XS";

    protected A application;

    private void init() {
        // In the layout editor there is no running application, so init returns before the cast
        // and leaves application null.
        if (isInEditMode()) {
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        // Unchecked cast: it relies on the running application being an instance of A, or the
        // first use of the field fails.
        application = (A) AMApplication.getAppInstance();
    }

    public HandlerLinearLayout(Context context) {
        super(context);
        init();
    }

    private WeakHandler handler;

    public void sendMessage(int what) {
        if (handler == null) {
            handler = new WeakHandler(this);
        }
        handler.sendEmptyMessage(what);
    }

    /**
     * Cancels any pending message with the same code first, so repeated calls restart the delay
     * instead of stacking. removeMessages also creates the handler when needed, which is why the
     * next line needs no null check.
     */
    public void sendMessageDelayed(int what, long duration) {
        removeMessages(what);
        handler.sendEmptyMessageDelayed(what, duration);
    }

    public void removeMessages(int what) {
        if (handler == null) {
            handler = new WeakHandler(this);
        }
        handler.removeMessages(what);
    }

    public void onMessageReceived(Message msg) {

    }

    // Holds the layout weakly so a pending message does not keep it alive
    private static class WeakHandler extends Handler {

        private final WeakReference<HandlerLinearLayout> ref;

        public WeakHandler(HandlerLinearLayout layout) {
            this.ref = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            HandlerLinearLayout layout = ref.get();
            if (layout != null) {
                layout.onMessageReceived(msg);
            }
        }
    }

}

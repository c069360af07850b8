/*
 * Runs the app's init once at process start, then serves as the hub for module lookup and the
 * main-thread message bus. onCreate stores the instance and calls onInit. onInit builds the
 * AppModules container, fills the keyed module map from the ModuleProvider, and then runs the
 * subclass's device-info and settings steps in that order, so those steps can already read
 * modules. Messages sent with sendBusMessage go through busHandler to dispatch. dispatch shows
 * each message first to the subclass, then to the registered handlers until one sets arg1 to
 * HANDLED, and last to postHandleMessage.
 */
package com.hm.base.android.mob;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hm.base.android.mob.device.DeviceInfo;
import com.hm.base.android.mob.device.DeviceInfoSink;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base application: runs the init sequence, keeps the keyed modules, and carries the message bus
 * between the app and the screens that registered a handler.
 */
public abstract class AMApplication extends Application implements TaskCallback {

    // arg1 value meaning "this message has been handled"
    private static final int HANDLED = 2131296843;

    /**
     * Set in onCreate before onInit runs, so code reached during init can already find the
     * application; null before that.
     */
    private static AMApplication appInstance;

    /**
     * Filled once in onInit with the three fixed keys. A key the provider answers with null is
     * still stored, and getModule gives null both for it and for any key that was never put.
     */
    private final Map<String, Object> modules = new HashMap<>();
    /**
     * Read and changed without locks, so register, unregister and dispatch belong on the main
     * thread, where busHandler runs.
     */
    private final List<Handler> handlers = new ArrayList<>();
    private final DeviceInfo deviceInfo = new DeviceInfo();
    private AppModules appModules;
    private boolean initialized;
    /**
     * Bound to the main looper, so dispatch always runs on the main thread, whichever thread sent
     * the message.
     */
    private final Handler busHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dispatch(msg);
        }
    };

    public static AMApplication getAppInstance() {
        return appInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        try {
            onInit();
            // Reached only when every init step returned. An exception leaves the flag false, and
            // any modules already put stay registered.
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the modules, registers the keyed ones, then fills device info and settings.
     */
    protected void onInit() throws Exception {
        appModules = createAppModules();
        ModuleProvider provider = getModuleProvider();
        for (String key : new String[]{"cpu_module", "ad_module", "weather_module"}) {
            modules.put(key, provider.createModule(key));
        }
        initDeviceInfo();
        initSettings();
    }

    protected abstract AppModules createAppModules();

    public abstract ModuleProvider getModuleProvider();

    public abstract TaskManager getTaskManager();

    public abstract DeviceInfoSink getDeviceInfoSink();

    public abstract int getDevKeyRes();

    public abstract int getAppIdRes();

    public abstract String getAppKey();

    protected abstract void initDeviceInfo() throws Exception;

    protected abstract void initSettings() throws Exception;

    protected abstract void handleMessage(Message msg);

    protected abstract void postHandleMessage(Message msg);

    /**
     * Whether the init sequence finished without an exception.
     */
    public boolean checkState(boolean force) {
        return initialized;
    }

    protected AppModules getAppModules() {
        return appModules;
    }

    public Object getModule(String key) {
        return modules.get(key);
    }

    protected DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Sends an empty message with this code over the bus, on the main thread.
     */
    public void sendBusMessage(int what) {
        // The message is queued, not handled now; its arg1 starts at 0, so it is never marked
        // handled before dispatch begins.
        busHandler.sendEmptyMessage(what);
    }

    public void registerHandler(Handler handler) {
        handlers.add(handler);
    }

    public void unregisterHandler(Handler handler) {
        handlers.remove(handler);
    }

    // The app first, then each registered screen in order until one marks the message handled.
    private void dispatch(Message msg) {
        handleMessage(msg);
        // Iterating a copy lets a handler register or unregister during dispatch without a
        // ConcurrentModificationException; handlers added meanwhile wait for the next message. The
        // check comes before each call, so if the subclass's handleMessage already set arg1 to
        // HANDLED, no screen sees the message. Each handler is called directly on this thread, not
        // through its own queue.
        for (Handler handler : new ArrayList<>(handlers)) {
            if (msg.arg1 == HANDLED) {
                break;
            }
            handler.handleMessage(msg);
        }
        // Runs for every message, handled or not.
        postHandleMessage(msg);
    }
}

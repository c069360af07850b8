/*
 * Checks the order in which AMApplication's bus delivers a message: first the app's own
 * handleMessage, then each registered screen handler in registration order until one sets arg1 to
 * HANDLED, then postHandleMessage. TestApp stubs out the modules, task manager, device info and
 * settings so the application can start under Robolectric. It records every delivery in a log that
 * the screen handlers also append to.
 */
package com.hm.base.android.mob;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hm.base.android.mob.device.DeviceInfoSink;
import com.hm.base.android.mob.service.ServiceModule;
import com.hm.base.android.mob.task.TaskManager;
import com.hm.base.android.mob.task.mark.ATaskMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMApplicationTest.TestApp.class)
public class AMApplicationTest {

    /**
     * Written into arg1 by a screen handler; the expected log shows the bus stops passing a
     * message on once arg1 holds this value.
     */
    private static final int HANDLED = 2131296843;

    public static class TestApp extends AMApplication {
        final List<String> log = new ArrayList<>();

        @Override
        protected AppModules createAppModules() {
            // An empty module set, and createModule hands back the key itself, so startup builds
            // nothing real.
            return new AppModules() {
            };
        }

        @Override
        public ModuleProvider getModuleProvider() {
            return new ModuleProvider() {
                @Override
                public Object createModule(String key) {
                    return key;
                }
            };
        }

        @Override
        public TaskManager getTaskManager() {
            return null;
        }

        @Override
        public DeviceInfoSink getDeviceInfoSink() {
            return null;
        }

        @Override
        public int getDevKeyRes() {
            return 0;
        }

        @Override
        public int getAppIdRes() {
            return 0;
        }

        @Override
        public String getAppKey() {
            return null;
        }

        @Override
        protected void initDeviceInfo() {
        }

        @Override
        protected void initSettings() {
        }

        @Override
        protected void handleMessage(Message msg) {
            // The prefixes show in the log which stage saw each message.
            log.add("app" + msg.what);
        }

        @Override
        protected void postHandleMessage(Message msg) {
            log.add("post" + msg.what);
        }

        @Override
        public void onTaskFinished(ATaskMark mark, ServiceModule service, Object result) {
        }
    }

    // A screen's handler; it marks message 2 handled
    private static Handler screen(final TestApp app, final String name) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                app.log.add(name + msg.what);
                if (msg.what == 2) {
                    // Marks only message 2, so message 1 reaches both screens while message 2
                    // stops after "a".
                    msg.arg1 = HANDLED;
                }
            }
        };
    }

    @Test
    public void busReachesAppThenScreensUntilHandled() {
        TestApp app = (TestApp) RuntimeEnvironment.getApplication();
        app.registerHandler(screen(app, "a"));
        app.registerHandler(screen(app, "b"));
        Handler gone = screen(app, "c");
        app.registerHandler(gone);
        // An unregistered handler receives nothing: "c" never appears in the log.
        app.unregisterHandler(gone);

        app.sendBusMessage(1);
        app.sendBusMessage(2);
        // Delivery runs on the main looper, so the looper is idled before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        // "post2" still appears: postHandleMessage runs even when a screen has handled the
        // message.
        assertEquals(Arrays.asList("app1", "a1", "b1", "post1", "app2", "a2", "post2"), app.log);
    }
}

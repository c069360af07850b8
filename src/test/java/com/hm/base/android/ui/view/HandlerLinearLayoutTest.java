/*
 * Checks HandlerLinearLayout's message helpers: sendMessage, sendMessageDelayed and removeMessages
 * queue or drop messages by what-code, and onMessageReceived gets each message that is delivered.
 * Robolectric's main looper runs only messages whose time has come, so idle and idleFor decide
 * when deliveries happen.
 */
package com.hm.base.android.ui.view;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.hm.base.android.mob.AMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandlerLinearLayoutTest {

    private final List<Integer> received = new ArrayList<>();

    private final HandlerLinearLayout<AMApplication> layout =
            new HandlerLinearLayout<AMApplication>(RuntimeEnvironment.getApplication()) {
                @Override
                public void onMessageReceived(Message msg) {
                    received.add(msg.what);
                }
            };

    @Test
    public void deliversNowAndAfterDelay() {
        layout.sendMessageDelayed(2, 1000L);
        layout.sendMessage(1);
        // idle runs only what is due now, so the 1000 ms message stays queued even though it was
        // sent first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), received);

        // Advancing the clock by one second makes message 2 due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(1, 2), received);
    }

    @Test
    public void removeMessagesDropsPendingOne() {
        layout.sendMessageDelayed(3, 1000L);
        // Drops the queued message with what 3 before it is due; two seconds later nothing has
        // arrived.
        layout.removeMessages(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(new ArrayList<Integer>(), received);
    }
}

/*
 * Exercises MobTask through BaseTaskService. createTask binds a result handler, a mark and an id;
 * execute runs the IService off the main thread; the result is then passed to the handler on the
 * main looper and from there reaches the TaskCallback owner. The tests poll the mark with
 * MobTask.isRunning and idle the main looper so the posted result gets delivered.
 */
package com.hm.base.android.mob.task;

import android.app.Application;
import android.os.Looper;

import com.hm.base.android.mob.handler.TaskResultHandler;
import com.hm.base.android.mob.service.IService;
import com.hm.base.android.mob.service.ServiceModule;
import com.hm.base.android.mob.task.mark.ATaskMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobTaskTest {

    static class TestMark extends ATaskMark {
    }

    // Records each onTaskFinished as "mark/service/result"
    static class Recorder implements TaskCallback {
        /**
         * Holds three entries per call, so a size of 3 means exactly one onTaskFinished.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onTaskFinished(ATaskMark mark, ServiceModule service, Object result) {
            calls.add(mark);
            calls.add(service);
            calls.add(result);
        }
    }

    // Sets the status as the app's handlers do: 1 is ok
    static class StatusHandler extends TaskResultHandler {
        boolean onMainThread;

        StatusHandler(TaskCallback owner) {
            super(null, owner);
        }

        @Override
        public void handleResult(TaskResult result) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            // Status 0 for a result equal to Integer 1, and 2 for anything else, null included.
            result.getTaskMark().setTaskStatus(Integer.valueOf(1).equals(result.getResult()) ? 0 : 2);
        }
    }

    /**
     * An empty anonymous subclass with null constructor arguments; it is also the ServiceModule
     * that owners receive.
     */
    private final BaseTaskService taskService = new BaseTaskService(null, null) {
    };

    private static void awaitTask(ATaskMark mark) throws InterruptedException {
        // Polls for at most about 5 seconds (500 rounds of 10 ms), idling the main looper each
        // round so the result posted there is handled.
        for (int i = 0; i < 500 && MobTask.isRunning(mark); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void runningMarkIsReusedNotStartedTwice() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger runs = new AtomicInteger();
        IService service = new IService() {
            @Override
            public Object execute(long id, Object... args) throws Exception {
                runs.incrementAndGet();
                // Blocks the worker until the test releases it, keeping the mark running while
                // reuseTask is called.
                release.await();
                return 1;
            }
        };
        TestMark mark = new TestMark();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        MobTask task = taskService.createTask(new StatusHandler(first), mark, 7L, null).execute(service);

        assertTrue(MobTask.isRunning(mark));
        // reuseTask returns the task already running for the same mark instead of starting another
        // one, and takes second as a further owner.
        assertSame(task, taskService.reuseTask(second, mark));
        release.countDown();
        awaitTask(mark);

        assertFalse(MobTask.isRunning(mark));
        assertEquals(1, runs.get());
        assertEquals(3, first.calls.size());
        // Both owners hear the single run, one call each, while runs stays at 1.
        assertEquals(3, second.calls.size());
    }

    @Test
    public void finishedTaskSetsStatusThenTellsOwner() throws Exception {
        final List<Object> received = new ArrayList<>();
        IService service = new IService() {
            @Override
            public Object execute(long id, Object... args) {
                received.add(id);
                received.add(args[0]);
                return 1;
            }
        };
        TestMark mark = new TestMark();
        Recorder owner = new Recorder();
        StatusHandler handler = new StatusHandler(owner);
        // The id 7 and the trailing argument "ref" are what the service receives as id and args.
        taskService.createTask(handler, mark, 7L, null).execute(service, "ref");
        awaitTask(mark);

        assertEquals(7L, received.get(0));
        assertEquals("ref", received.get(1));
        assertTrue(handler.onMainThread);
        // Status 0 because the service returned 1.
        assertEquals(0, mark.getTaskStatus());
        assertSame(mark, owner.calls.get(0));
        // The owner receives the mark, the task service itself as the ServiceModule, and the raw
        // result.
        assertSame(taskService, owner.calls.get(1));
        assertEquals(1, owner.calls.get(2));
    }
}

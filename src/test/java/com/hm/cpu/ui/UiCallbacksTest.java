/*
 * Exercises the CPU screens' custom views and animation helpers on a bare Activity. Each test
 * builds a view, hooks a listener that appends labels to the shared calls list, advances the main
 * looper's clock with idle(), and compares the recorded order. The activity's FrameLayout root
 * gives views a window, so views that start when attached or shown get the chance to run. Each
 * test idles for a fixed time and then checks.
 */
package com.hm.cpu.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;
import com.hm.cpu.ui.anim.RippleAnimations;
import com.hm.cpu.ui.anim.SlideAnimations;
import com.hm.cpu.ui.animation.AnimationEndListener;
import com.hm.cpu.ui.view.CPUPerfectView;
import com.hm.cpu.ui.view.CoolDownView;
import com.hm.cpu.ui.view.FrontOptimizeRippleView;
import com.hm.cpu.ui.view.NumProgressView;
import com.hm.cpu.ui.view.ScanAnimationView;
import com.hm.cpu.ui.view.TempView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiCallbacksTest {
    /**
     * The log shared by every listener in a test; the order of entries is what the assertions
     * check.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume before any view is built.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * idleFor moves the main looper's clock forward by ms and runs everything due in that span, so
     * time-driven animations advance without real waiting.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Logs only start and end as "name start" and "name end"; cancel and repeat events leave no
     * entry.
     */
    private AnimatorListenerAdapter record(final String name) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator event) {
                calls.add(name + " start");
            }

            @Override
            public void onAnimationEnd(Animator event) {
                calls.add(name + " end");
            }
        };
    }

    @Test
    public void perfectViewPlayCallsStartThenEnd() {
        // The view is never added to root, so play() must run and report without being attached.
        new CPUPerfectView(activity, null).play(record("perfect"));
        idle(1500);
        assertEquals(asList("perfect start", "perfect end"), calls);
    }

    @Test
    public void coolDownRunsOnceMadeVisibleAndFinishes() {
        CoolDownView view = new CoolDownView(activity, null);
        // The view starts GONE and 3 s pass before it is shown. That lets anything it would do
        // while hidden happen before the listener exists, so only one start/end pair is expected.
        view.setVisibility(View.GONE);
        root.addView(view);
        idle(3000);
        view.setVisibility(View.VISIBLE);
        // The listener is set after setVisibility, yet "cool start" is still recorded, so the
        // start report must come later from the looper, not during setVisibility.
        view.setCoolDownListener(new CoolDownView.CoolDownListener() {
            @Override
            public void onCoolDownStart() {
                calls.add("cool start");
            }

            @Override
            public void onCoolDownFinished() {
                calls.add("cool end");
            }
        });
        idle(3000);
        assertEquals(asList("cool start", "cool end"), calls);
    }

    @Test
    public void scanViewEndsItsScanOnceAdded() {
        // Built on the application context rather than the activity.
        ScanAnimationView view = new ScanAnimationView(activity.getApplicationContext(), null);
        view.setScene(1);
        root.addView(view);
        // The callback is set after addView, and only "scan end" is expected: no start is recorded
        // even though onAnimationStart is overridden.
        view.setAnimationCallback(record("scan"));
        idle(3000);
        assertEquals(asList("scan end"), calls);
    }

    @Test
    public void optimizeRippleExpandsThenRisesThenFills() {
        final FrontOptimizeRippleView view = new FrontOptimizeRippleView(activity, null);
        root.addView(view);
        view.setup(700, 800, 800, 200);
        view.setAnimListener(new FrontOptimizeRippleView.AnimListener() {
            @Override
            public void onExpandEnd() {
                calls.add("expand");
                // The rise listener and rise(500) are set up inside onExpandEnd, so the rise is
                // chained after the expand. Each reported top is logged as "rise <top>".
                view.setRippleRiseListener(top -> calls.add("rise " + top));
                view.rise(500);
            }

            @Override
            public void onRiseEnd() {
                calls.add("rise end");
            }

            @Override
            public void onFillComplete() {
                calls.add("fill");
            }
        });
        view.start(10L);
        idle(2000);
        // Only the first two and last three entries are compared, because the number of
        // intermediate rise values depends on frame timing. The expected sequence is: the expand,
        // the first top 800, the final top 0, then rise end and fill.
        assertEquals(asList("expand", "rise 800", "rise 0", "rise end", "fill"),
                asList(calls.get(0), calls.get(1), calls.get(calls.size() - 3),
                        calls.get(calls.size() - 2), calls.get(calls.size() - 1)));
    }

    @Test
    public void numProgressEndsAfterEachAnimateTo() {
        NumProgressView view = new NumProgressView(activity, null);
        view.setAnimatorListener(record("num"));
        // Two animateTo calls each give a start/end pair, so the listener stays attached across
        // runs. The 1 s idle in between lets the first run end before the second starts.
        view.animateTo(40);
        idle(1000);
        view.animateTo(70);
        idle(1000);
        assertEquals(asList("num start", "num end", "num start", "num end"), calls);
    }

    @Test
    public void rippleAndSlideAnimationsCallTheirListeners() {
        // A list with two child views gives the ripple more than one item to act on. The second
        // child's alpha is checked afterwards.
        LinearLayout list = new LinearLayout(activity);
        list.addView(new View(activity));
        list.addView(new View(activity));
        View in = new View(activity);
        root.addView(list);
        root.addView(in);
        // The ripple and the slide start together. The expected order has the slide start and end
        // nested inside the ripple's start and end.
        RippleAnimations.animateRipple(activity, list, 100, record("ripple"));
        SlideAnimations.slideOut(list, in, 300, new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                calls.add("slide start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                calls.add("slide end");
            }
        });
        idle(2000);
        assertEquals(asList("ripple start", "slide start", "slide end", "ripple end"), calls);
        // After both animations, the list's second child is expected to be fully transparent.
        assertEquals(0F, list.getChildAt(1).getAlpha(), 0F);
    }

    @Test
    public void tempViewShowsTheBatteryTemperature() {
        // BatteryManager reports EXTRA_TEMPERATURE in tenths of a degree Celsius, so 372 means
        // 37.2 °C. Being sticky, it is returned to any later receiver registration for
        // ACTION_BATTERY_CHANGED.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 372));
        TempView view = new TempView(activity, null);
        view.start();
        // After 1.1 s the shown value must equal the broadcast reading, 372 / 10 = 37.2, within
        // 0.01.
        idle(1100);
        assertEquals(37.2, view.getShowTemp(), 0.01);
    }
}

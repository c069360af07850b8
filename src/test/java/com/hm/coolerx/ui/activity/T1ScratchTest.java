package com.hm.coolerx.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.hm.coolerx.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class T1ScratchTest {
    @Test
    public void a() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        LottieAnimationView logo = splash.findViewById(R.id.splash_logo_container);
        for (int i = 0; i < 300 && logo.getComposition() == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
        System.out.println("T1 comp=" + logo.getComposition() + " anim=" + logo.isAnimating() + " shown=" + logo.isShown() + " prog=" + logo.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("T1 anim=" + logo.isAnimating() + " prog=" + logo.getProgress());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent in;
        while ((in = shadowOf(main).getNextStartedActivity()) != null) System.out.println("T1 started " + in);
    }
    @Test
    public void b() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpuCleanResultActivity.class).putExtra("cpu_guard_temp_status", 35);
        CpuCleanResultActivity result = Robolectric.buildActivity(CpuCleanResultActivity.class, intent).setup().get();
        TextView t = result.findViewById(R.id.cpu_result_temp);
        Looper.getMainLooper().setMessageLogging(x -> { if (SystemClock.uptimeMillis() > 4000 && SystemClock.uptimeMillis() < 6000) System.out.println("T1L " + SystemClock.uptimeMillis() + " " + x); });
        for (int i = 0; i < 2000 && SystemClock.uptimeMillis() < 6000; i++) {
            Object head = org.robolectric.util.ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
            String d = String.valueOf(head);
            long b = SystemClock.uptimeMillis();
            shadowOf(Looper.getMainLooper()).runToNextTask();
            long a = SystemClock.uptimeMillis();
            if (b > 2400) System.out.println("T1 " + b + " -> " + a + " " + d + " " + t.getText());
        }
    }
}

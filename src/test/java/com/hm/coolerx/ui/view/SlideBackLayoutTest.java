/*
 * Checks SlideBackLayout's swipe-to-finish threshold on a layout measured and laid out at 300 ×
 * 600. slide() feeds a down, two moves and an up as raw MotionEvents, and the listener counts how
 * often the finish callback fires. A 70-pixel drag must leave the count at 0 with the scroll back
 * at 0. A 180-pixel drag must fire it once.
 */
package com.hm.coolerx.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideBackLayoutTest {

    /**
     * Counts finish callbacks. It starts at 0 for each test instance and is never reset in
     * between.
     */
    private int finished;

    /**
     * All four events share down time 0 and have event times 0, 10, 20 and 30 ms. y stays at 300,
     * so the gesture is purely horizontal. The midpoint move gives the layout an in-between
     * position before the final one.
     */
    private void slide(SlideBackLayout layout, float fromX, float toX) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, toX, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void finishesOnlyAfterSlidePastAThirdOfItsWidth() {
        SlideBackLayout layout = new SlideBackLayout(RuntimeEnvironment.getApplication(), null);
        // The layout is its own touch view, so the events dispatched to it are the ones that drive
        // the slide.
        layout.setTouchView(layout);
        layout.setOnSlidingFinishListener(new SlideBackLayout.OnSlidingFinishListener() {
            @Override
            public void onSlidingFinish() {
                finished++;
            }
        });
        // Measuring and laying out first gives the layout a width of 300. Without that its width
        // would be 0 and any width-based threshold would be meaningless.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 300, 600);

        // 20 to 90 is 70 px, short of a third of 300 (100 px), so nothing may finish and the
        // content must spring back.
        slide(layout, 20, 90);
        assertEquals(0, finished);
        assertEquals(0, layout.getScrollX());

        // 20 to 200 is 180 px, past the 100 px third, so the listener fires exactly once.
        slide(layout, 20, 200);
        assertEquals(1, finished);
    }
}

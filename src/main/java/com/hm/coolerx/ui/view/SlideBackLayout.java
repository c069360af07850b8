/*
 * Lets a horizontal swipe drag the layout's content sideways and, past a threshold, report that
 * the slide finished. onInterceptTouchEvent watches gestures that children would otherwise handle
 * and takes them over once they become a clear horizontal drag that started on the touch view.
 * onTouchEvent then scrolls the content with the finger and, on release, either finishes or
 * springs back. Both methods share the down position and the tracking flag, so the down event must
 * pass through one of them before any move is judged.
 */
package com.hm.coolerx.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Follows a horizontal drag that starts on the touch view; released past a third of the width,
 * it calls OnSlidingFinishListener, otherwise it springs back.
 */
public class SlideBackLayout extends FrameLayout {

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }

    /**
     * The distance in pixels a finger must move before a drag counts, scaled to the screen
     * density.
     */
    private final int touchSlop;
    /**
     * Defaults to the layout itself, so a drag may start anywhere on it.
     */
    private View touchView = this;
    private OnSlidingFinishListener listener;
    private float downX;
    private float downY;
    private boolean tracking;
    /**
     * Set once the intercepted gesture qualifies. Returning true from onInterceptTouchEvent makes
     * this layout take the rest of the gesture from its children.
     */
    private boolean sliding;

    public SlideBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchView(View touchView) {
        this.touchView = touchView;
    }

    public void setOnSlidingFinishListener(OnSlidingFinishListener listener) {
        this.listener = listener;
    }

    private boolean isOnTouchView(float x, float y) {
        if (touchView == this) {
            return true;
        }
        // The touch view's bounds in its own coordinates, shifted into this layout's coordinates
        // so they can be compared with event positions. touchView must be a descendant of this
        // layout.
        Rect rect = new Rect(0, 0, touchView.getWidth(), touchView.getHeight());
        offsetDescendantRectToMyCoords(touchView, rect);
        return rect.contains((int) x, (int) y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = isOnTouchView(downX, downY);
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // All three conditions must hold: the gesture began on the touch view, it moved
                // farther than the slop, and it moved more sideways than up or down. With a slop
                // of 16, moving 30 across and 10 down qualifies; moving 30 across and 40 down does
                // not, which leaves vertical scrolling to the children.
                if (tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                }
                break;
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Measured from the down point recorded here or during interception; this value is not
        // used for the down event itself.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = isOnTouchView(downX, downY);
                // Returning false for a down outside the touch view hands the rest of the gesture
                // back up the view tree.
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    // Scrolling to a negative x moves the content right, so a finger dragging 120
                    // pixels to the right shifts the content 120 pixels to the right.
                    scrollTo((int) -dx, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Finishes past a third of the width in either direction. With a width of 900, a
                // drag of 350 finishes and a drag of 200 springs back.
                if (tracking && Math.abs(dx) > getWidth() / 3F) {
                    // Scrolls the content fully off screen on the side the finger moved toward,
                    // before the listener is told.
                    scrollTo(dx > 0 ? -getWidth() : getWidth(), 0);
                    if (listener != null) {
                        listener.onSlidingFinish();
                    }
                } else {
                    scrollTo(0, 0);
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                tracking = false;
                break;
        }
        return true;
    }
}

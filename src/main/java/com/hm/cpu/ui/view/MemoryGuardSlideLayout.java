/*
 * Measuring and layout share offset. collapse() animates it and requests a layout on each frame,
 * onLayout shifts every child up by it, and onMeasure adds it to the last child's height so that
 * child's bottom edge stays at the layout's bottom.
 */
package com.hm.cpu.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stacks its children top to bottom; the last one takes the height left. collapse() slides the
 * first child (the header) up by the room above its first row (the figure), so that row stays
 * whole, and gives that room to the last.
 */
public class MemoryGuardSlideLayout extends ViewGroup {
    /**
     * Px by which the whole stack is shifted up; 0 until collapse().
     */
    private int offset;

    public MemoryGuardSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void collapse() {
        // The target is the top of the header's first child within the header, which needs child 0
        // to be a ViewGroup with at least one child.
        ValueAnimator animator = ValueAnimator.ofInt(offset, ((ViewGroup) getChildAt(0)).getChildAt(0).getTop());
        animator.setDuration(300L);
        animator.addUpdateListener(animation -> {
            offset = (Integer) animation.getAnimatedValue();
            requestLayout();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int used = 0;
        int last = getChildCount() - 1;
        // Only the children before the last keep their own heights; GONE ones take no room.
        for (int i = 0; i < last; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                used += child.getMeasuredHeight();
            }
        }
        if (last >= 0) {
            // For example, height 1000, used 400 and offset 120 give the last child 720, ending at
            // 1000 once shifted up by 120. The height never goes below 0.
            getChildAt(last).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - used + offset), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(0, y, child.getMeasuredWidth(), y + child.getMeasuredHeight());
                y += child.getMeasuredHeight();
            }
        }
    }
}

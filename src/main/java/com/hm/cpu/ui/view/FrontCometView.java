/*
 * setAppList copies the apps' icons, setAnimTop sets the line they climb to, and updateProgress
 * moves them. Every setter invalidates, and onDraw computes all positions from those three values.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.hm.base.android.ui.util.DimenUtil;
import com.hm.cpu.model.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps being cleared, drawn as comets (icon and tail) that climb from the bottom to the
 * target line as the clearing progresses and fade out there.
 */
public class FrontCometView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Drawable> icons = new ArrayList<>();
    /**
     * Y in px of the target line; 0 until set.
     */
    private int animTop;
    // Share of the clearing left: 1 at the start, 0 when done.
    private float progress = 1F;

    public FrontCometView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x66FFFFFF);
    }

    public void setAppList(List<RunningAppInfo> apps) {
        icons.clear();
        for (RunningAppInfo app : apps) {
            Drawable icon = app.getApp().getIcon();
            // Apps without an icon are skipped, so they take no slot.
            if (icon != null) {
                // A copy, since the app grid draws the same drawable with its own bounds.
                Drawable.ConstantState state = icon.getConstantState();
                icons.add(state == null ? icon : state.newDrawable().mutate());
            }
        }
        invalidate();
    }

    public void setAnimTop(int px) {
        animTop = px;
        invalidate();
    }

    public void updateProgress(float ratio) {
        progress = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = icons.size();
        if (n == 0) {
            return;
        }
        // Icons are at most 32 dp but shrink to fit n slots across the width.
        int size = Math.min(DimenUtil.dp2px(getContext(), 32F), getWidth() / n);
        // y runs from the bottom (progress 1, with the icon's bottom at the view's bottom) to
        // animTop (progress 0). For example, height 800, size 80, animTop 100 and progress 0.5
        // give 100 + 620*0.5 = 410.
        int y = (int) (animTop + (getHeight() - size - animTop) * progress);
        paint.setStrokeWidth(size / 4F);
        for (int i = 0; i < n; i++) {
            // Slot centres sit at (2i+1)/2n of the width; for example, width 600 and n 3 give 100,
            // 300 and 500.
            int x = getWidth() * (2 * i + 1) / (2 * n) - size / 2;
            // The tail hangs below the icon and is 2*progress icon sizes long, so it shrinks to
            // nothing at the top.
            canvas.drawLine(x + size / 2F, y + size, x + size / 2F, y + size * (1F + 2F * progress), paint);
            Drawable icon = icons.get(i);
            icon.setBounds(x, y, x + size, y + size);
            icon.setAlpha((int) (255 * progress));
            icon.draw(canvas);
        }
    }
}

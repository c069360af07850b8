/*
 * All drawing comes from up to four animators: expand gives the fill's radius, rise the header's
 * top, fade the alpha and wave the ring. start(), rise() and stop() create or drop them, run()
 * gives each its timing, a redraw on every frame and an optional end action, and onDraw reads
 * whichever exist. setup() must come first because both start() and rise() read its values.
 * Nothing is drawn until start() has made expand.
 */
package com.hm.cpu.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The optimize transition. start(): a fill grows from the start point until it covers the view
 * (onExpandEnd) while rings pulse out of that point until stop(). rise(): the header (the
 * snapshot, or a plain band) climbs from the bottom to the top, reporting its top (onRise, then
 * onRiseEnd). Then the fill fades out (onFillComplete).
 */
public class FrontOptimizeRippleView extends View {
    private static final int FILL = 0xFF1E88E5;
    private static final int HEADER = 0xFF42A5F5;
    private static final int WAVE = 0x66FFFFFF;

    public interface AnimListener {
        void onRiseEnd();

        void onFillComplete();

        void onExpandEnd();
    }

    public interface RippleRiseListener {
        void onRise(int top);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect header = new Rect();
    private int startTop;
    private int expandHeight;
    private int riseFrom;
    private int snapshotHeight;
    private Bitmap background;
    private AnimListener animListener;
    private RippleRiseListener riseListener;
    /**
     * Each stays null until its method runs; onDraw treats null as not begun, or for wave as
     * stopped.
     */
    private ValueAnimator wave;
    private ValueAnimator expand;
    private ValueAnimator rise;
    private ValueAnimator fade;

    public FrontOptimizeRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * startTop: centre of the fill; expandHeight: height it covers; riseFrom: where the header
     * starts rising.
     */
    public void setup(int startTop, int expandHeight, int riseFrom, int snapshotHeight) {
        this.startTop = startTop;
        this.expandHeight = expandHeight;
        this.riseFrom = riseFrom;
        this.snapshotHeight = snapshotHeight;
    }

    public void setBackground(Bitmap bitmap) {
        background = bitmap;
        invalidate();
    }

    public void setAnimListener(AnimListener listener) {
        animListener = listener;
    }

    public void setRippleRiseListener(RippleRiseListener listener) {
        riseListener = listener;
    }

    public void start(long delay) {
        wave = ValueAnimator.ofFloat(0F, 1F);
        wave.setRepeatCount(ValueAnimator.INFINITE);
        // The rings repeat forever, so they get no end action; only stop() ends them.
        run(wave, 1000L, delay, null);
        // The final radius is the diagonal of a width by expandHeight area, enough to cover that
        // area from any centre inside it. For example, 1080 by 1920 gives about 2203. getWidth()
        // is read here, so the view must already have its size.
        expand = run(ValueAnimator.ofFloat(0F, (float) Math.hypot(getWidth(), expandHeight)), 600L, delay,
                () -> animListener.onExpandEnd());
    }

    public void rise(int ms) {
        // Moves the header's top from riseFrom to 0 over ms; the fade starts only once the rise
        // has ended.
        rise = run(ValueAnimator.ofInt(riseFrom, 0), ms, 0L, () -> {
            animListener.onRiseEnd();
            // The fade's alpha is used for the fill and for the header, so everything drawn fades
            // together.
            fade = run(ValueAnimator.ofInt(255, 0), 300L, 0L, () -> animListener.onFillComplete());
        });
        // This listener is added after run() has already started the animator. It reports each top
        // to riseListener, which may be null.
        rise.addUpdateListener(animation -> {
            if (riseListener != null) {
                riseListener.onRise((Integer) animation.getAnimatedValue());
            }
        });
    }

    /** Stops the rings. */
    public void stop() {
        // Nulling wave makes onDraw skip the ring, and invalidate redraws without it.
        if (wave != null) {
            wave.cancel();
            wave = null;
        }
        invalidate();
    }

    public void release() {
        stop();
        if (background != null) {
            // After this the header falls back to the plain band until setBackground is called
            // again.
            background.recycle();
            background = null;
        }
    }

    private ValueAnimator run(ValueAnimator animator, long ms, long delay, final Runnable end) {
        animator.setDuration(ms);
        animator.setStartDelay(delay);
        animator.addUpdateListener(animation -> invalidate());
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (expand == null) {
            return;
        }
        float cx = getWidth() / 2F;
        float radius = (Float) expand.getAnimatedValue();
        // Everything is opaque until the fade exists; during the fade, alpha goes from 255 to 0.
        int alpha = fade == null ? 255 : (Integer) fade.getAnimatedValue();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(FILL);
        // setColor resets alpha, so alpha is set again after every colour change.
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, startTop, radius, paint);
        if (rise != null) {
            int top = (Integer) rise.getAnimatedValue();
            // The header is snapshotHeight tall with its top taken from rise; the snapshot bitmap
            // is scaled into that rect.
            header.set(0, top, getWidth(), top + snapshotHeight);
            if (background != null) {
                canvas.drawBitmap(background, null, header, paint);
            } else {
                paint.setColor(HEADER);
                paint.setAlpha(alpha);
                canvas.drawRect(header, paint);
            }
        }
        if (wave != null) {
            // Each second the ring grows from the centre to the fill's current radius while fading
            // from 0x66 alpha to 0.
            float t = (Float) wave.getAnimatedValue();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4F);
            paint.setColor(WAVE);
            paint.setAlpha((int) (0x66 * (1F - t)));
            canvas.drawCircle(cx, startTop, radius * t, paint);
        }
    }
}

/*
 * Runs a staged cleaning animation over a list of running apps, then shows a result view or hands
 * off to CleanIntroFragment. On first resume it builds one cached icon per app and reveals them
 * row by row with a staggered zoom while a background thread scrolls the grid. It then plays a
 * ripple and bubble effect over a snapshot of the page. When the ripple's rise ends, a progress
 * bar counts down for at least two seconds while the app list goes to the CPU module's clearing
 * task. Background threads only time steps and read layout, and post every view change to the UI
 * thread.
 */
package com.hm.coolerx.ui.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.hm.base.android.mob.AMApplication;
import com.hm.coolerx.R;
import com.hm.coolerx.ui.activity.FrontCleanActivity;
import com.hm.coolerx.ui.base.BaseFragment;
import com.hm.cpu.model.RunningAppInfo;
import com.hm.cpu.task.mark.ClearCpuProcTaskMark;
import com.hm.cpu.ui.animation.AnimationEndListener;
import com.hm.cpu.ui.view.FrontBubbleView;
import com.hm.cpu.ui.view.FrontCometView;
import com.hm.cpu.ui.view.FrontOptimizeRippleView;
import com.hm.cpu.common.AppLog;

import java.util.LinkedList;
import java.util.List;

public class OptimizeFragment extends BaseFragment {
    private View optimizeContainer;
    private View resultView;
    private ProgressBar progressBar;
    private TextView scanCountText;
    private GridView appGrid;
    private ProcessGridAdapter gridAdapter;
    /**
     * Passed to cometView in onInitData; setProcessList only clears and refills it, so that object
     * stays the list in use.
     */
    private List<RunningAppInfo> processList = new LinkedList<>();
    private FrontOptimizeRippleView rippleView;
    private View snapshotView;
    private Context appContext;
    /**
     * True when the drawing-cache capture succeeded; onExpandEnd uses it to choose between hiding
     * snapshotView and shrinking it.
     */
    private boolean hasSnapshot;
    /**
     * Pixel height of one grid row, measured on the batch thread and used as the length of every
     * smoothScrollBy.
     */
    private int scrollDistance;
    private RelativeLayout resultContainer;
    private FrontCometView cometView;
    private View scanIcon, doneIcon;
    /**
     * Counts revealed cells that carry an icon drawable, so the blank padding cells never raise
     * the shown count.
     */
    private int clearedCount;
    private Button actionButton;
    private FrontBubbleView bubbleView;
    /**
     * Guards showResultContent so the result view is added at most once, since both the ripple's
     * rise end and revealResult call it.
     */
    private boolean hasResultViewAdded = false;

    /**
     * Stays true until showResultAfterProgress finds no result view and switches to
     * CleanIntroFragment.
     */
    private boolean useFallbackPage = true;
    private boolean scanComplete;


    @Override
    public int getLayoutResId() {
        return R.layout.front_optimize_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        optimizeContainer = findView(R.id.container_to_recede);

        scanCountText = (TextView) findView(R.id.scan_count);
        appGrid = (GridView) findView(R.id.app_grid);
        rippleView = (FrontOptimizeRippleView) findView(R.id.optimize_ripple);
        snapshotView = findView(R.id.snapshot_view);
        progressBar = (ProgressBar) findView(R.id.progress_bar);
        cometView = (FrontCometView) findView(R.id.comet_view);
        scanIcon = findView(R.id.front_clean_icon_scanning);
        doneIcon = findView(R.id.front_clean_icon_done);
        scanCountText.setText(Html.fromHtml(getString(R.string.front_clean_clearing_app_count_tips, 0)));
        actionButton = (Button) findView(R.id.bottom_action);
        bubbleView = (FrontBubbleView) findView(R.id.bubble_view);
        resultContainer = (RelativeLayout) findView(R.id.front_clean_result_content_container);

        findView(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });



        // An empty list shows the done icon at once in place of the count, since no icon will be
        // counted.
        if (processList.size() == 0) {
            scanCountText.setVisibility(View.GONE);
            doneIcon.setVisibility(View.VISIBLE);
        } else {
            scanCountText.setVisibility(View.VISIBLE);
            doneIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitData() {
        appContext = getActivity().getApplicationContext();
        cometView.setAppList(processList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter and the whole animation sequence are set up only on the first resume.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        cometView.setAnimTop(getResources().getDimensionPixelOffset(R.dimen.shrink_target_position_top));
        // Must exist before startOptimizeAnimation, which reads its cached views and batch
        // counters.
        gridAdapter = new ProcessGridAdapter();
        appGrid.setAdapter(gridAdapter);
        startOptimizeAnimation();
    }

    /**
     * A null argument keeps the current contents. The grid icons reflect a new list only if this
     * runs before onResume, because the adapter builds its icons once in its constructor.
     */
    public void setProcessList(List<RunningAppInfo> processList) {
        if (processList != null) {
            this.processList.clear();
            this.processList.addAll(processList);
        }
    }

    private void startOptimizeAnimation() {
        log("optimize animation step1");
        // Cells 0 to 14 are the three rows that currentBatch starting at 2 treats as shown; with
        // 15 or fewer cells all are revealed, e.g. 11 cells give 0 to 10.
        int rangeHigh = gridAdapter.getCount() > 15 ? 14 : gridAdapter.getCount() - 1;

        List<View> initList = gridAdapter.getViewRange(0, rangeHigh);

        animateViews(initList, new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);


                // Reached when the last initial view's zoom ends; with no row past the third, the
                // sequence goes straight to the ripple.
                if (!gridAdapter.hasMoreBatches()) {
                    onOptimizeFinished();
                    return;
                }

                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // distance of one grid row
                            scrollDistance = gridAdapter.getViewAt(5).getTop() - gridAdapter.getViewAt(0).getTop();
                            // Each step posts one scroll and reveal, then waits 1000 ms, or 300 ms
                            // after the final row (whose scroll takes 500 ms). For example, 16
                            // apps pad to 21 cells with lastBatchIndex 4, giving two steps.
                            while (gridAdapter.advanceBatch()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (gridAdapter.hasMoreBatches()) {
                                            scrollToNextBatch(1000);
                                        } else {
                                            scrollToNextBatch(500);
                                        }
                                    }
                                });
                                if (gridAdapter.hasMoreBatches()) {
                                    sleep(1000);
                                } else {
                                    sleep(300);
                                }
                            }
                        } catch (InterruptedException e) {
                            AppLog.error("FrontOptimizeFragment", e);
                        }
                        //All process batches finished.
                        onOptimizeFinished();
                    }
                }.start();
            }
        });
    }

    /**
     * The scroll runs on the UI thread; the batch views are gathered on a new thread, and
     * animateViews only schedules UI-thread work, so the reveals happen there.
     */
    private void scrollToNextBatch(int duration) {

        appGrid.smoothScrollBy(scrollDistance, duration);
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<View> currentBatchViews = gridAdapter.getCurrentBatchViews();
                animateViews(currentBatchViews, null);
            }
        }.start();
    }

    /**
     * Schedules each view 100 ms after the previous one, so 15 views start their last zoom at 1400
     * ms. Only the last view carries the listener, so it fires once per call, and a null listener
     * means nothing is notified.
     */
    private void animateViews(final List<View> views, final Animation.AnimationListener animationListener) {
        int delay = 0;
        for (final View view : views) {
            final boolean isLastView = view == views.get(views.size() - 1);

            runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                    if (((ImageView) view).getDrawable() != null) {
                        clearedCount++;
                        scanCountText.setText(Html.fromHtml(getString(R.string.front_clean_clearing_app_count_tips, clearedCount)));
                    }
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.front_process_icon_zoo);
                    if (isLastView && animationListener != null) {
                        animation.setAnimationListener(animationListener);
                    }
                    view.startAnimation(animation);
                }
            }, delay);

            delay += 100;
        }

    }

    /**
     * Posts to the UI thread because it is called both from the batch thread and from an animation
     * callback.
     */
    private void onOptimizeFinished() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startRippleAnimation();
            }
        });
    }

    /**
     * Positions the ripple from the action button's top plus the shrink offset and the container
     * and snapshot heights. It captures snapshotView with its scan-done background as the ripple's
     * backdrop, swaps the icons and starts the ripple and bubbles.
     */
    private void startRippleAnimation() {
        int startTop = getResources().getDimensionPixelOffset(R.dimen.shrink_target_position_top);
        rippleView.setup(actionButton.getTop() + startTop, optimizeContainer.getHeight(), optimizeContainer.getHeight(), snapshotView.getHeight());

        snapshotView.setBackgroundResource(R.drawable.pick_scan_done_bg);
        // The bitmap goes to the ripple before the cache is disabled, since disabling it lets the
        // view discard that cache; a null cache leaves hasSnapshot false.
        snapshotView.setDrawingCacheEnabled(true);
        Bitmap bm = snapshotView.getDrawingCache();
        if (bm != null) {
            rippleView.setBackground(Bitmap.createBitmap(bm));
            hasSnapshot = true;
        }
        snapshotView.setDrawingCacheEnabled(false);
        transitionIcons();
        // rise is started only from onExpandEnd, in both of its branches, and onRiseEnd is what
        // launches the progress phase.
        rippleView.setAnimListener(new FrontOptimizeRippleView.AnimListener() {
            @Override
            public void onRiseEnd() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scanComplete = true;
                        showResultContent();
                        showProgressComplete();
                    }
                });
            }

            @Override
            public void onFillComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rippleView.setVisibility(View.GONE);
                        rippleView.release();
                    }
                });
            }

            @Override
            public void onExpandEnd() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a captured backdrop the snapshot view is hidden at once; without
                        // one it shrinks to zero height linearly over 2000 ms, and only then does
                        // the rise begin.
                        if (hasSnapshot) {
                            snapshotView.setVisibility(View.GONE);
                            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resultContainer.getLayoutParams();
                            rippleView.setRippleRiseListener(new FrontOptimizeRippleView.RippleRiseListener() {
                                @Override
                                public void onRise(final int top) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The margin follows each reported ripple top: a
                                            // bubble bottom of 900 and a top of 600 give 300 px.
                                            params.topMargin = bubbleView.getBottom() - top;
                                            resultContainer.setLayoutParams(params);
                                        }
                                    });
                                }
                            });
                            rippleView.rise(2000);
                        } else {
                            int bottom = snapshotView.getHeight();
                            ValueAnimator floatAnimator = ValueAnimator.ofInt(bottom, 0);
                            floatAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    int value = (Integer) animator.getAnimatedValue();
                                    ViewGroup.LayoutParams params = snapshotView.getLayoutParams();
                                    params.height = value;
                                    snapshotView.setLayoutParams(params);
                                }
                            });
                            floatAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    rippleView.rise(2000);
                                }

                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            floatAnimator.setInterpolator(new LinearInterpolator());
                            floatAnimator.setDuration(2000L);
                            floatAnimator.start();
                        }
                    }
                });
            }
        });
        rippleView.start(10L);
        bubbleView.start(1000L);
    }

    /**
     * The scanning icon fades out in 200 ms, and only after that is the done icon shown and faded
     * in over 200 ms. If the first animation fails to load nothing changes; if the second fails,
     * the done icon appears without fading.
     */
    private void transitionIcons() {
        Animation scanningOut = loadAnimation(R.anim.front_clean_progress_disappear);
        if (scanningOut == null) {
            return;
        }
        scanningOut.setDuration(200);
        scanningOut.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                scanIcon.setVisibility(View.GONE);
                doneIcon.setVisibility(View.VISIBLE);
                Animation doneIn = loadAnimation(R.anim.front_bottom_fade_in_60);
                if (doneIn == null) {
                    return;
                }
                doneIn.setDuration(200);
                doneIcon.startAnimation(doneIn);
            }
        });
        scanIcon.startAnimation(scanningOut);
    }

    /**
     * The countdown, and with it the clearing task, starts only when the appear animation ends, so
     * a missing animation resource leaves both unstarted.
     */
    private void showProgressComplete() {
        snapshotView.setVisibility(View.GONE);
        rippleView.stop();


        progressBar.setMax(100);
        progressBar.setProgress(100);
        progressBar.setVisibility(View.VISIBLE);

        Animation animation = loadAnimation(R.anim.front_clean_progress_appear);
        if (animation == null) {
            return;
        }
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                runProgressAnimation();
            }
        });
        progressBar.startAnimation(animation);
    }

    /**
     * Submits the clearing task first, then counts the bar down on a background thread in 100
     * steps of 20 ms before posting the result step.
     */
    private void runProgressAnimation() {
        submitClearTask();
        new Thread() {
            @Override
            public void run() {
                super.run();
                int count = 0;
                int clearedSize = 0;
                // clearedSize grows by 10 for steps 0 to 39 (400), then by step minus 30 (10 up to
                // 69), reaching 2770 after step 99. The ratio against 2830 falls from 2820/2830,
                // shown as 99, to 60/2830, shown as 2, and it falls faster as the run goes on.
                while (count < 100) {
                    float step = count;
                    if (step < 40.0F) {
                        clearedSize += 10;
                    } else {
                        clearedSize = (int) (clearedSize + ((step - 40.0F) * 1.0F + 10.0F));
                    }
                    final float ratio = (2830.0F - clearedSize) / 2830.0F;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress((int) (ratio * 100.0F));
                            cometView.updateProgress(ratio);
                        }
                    });

                    // If the activity is finishing, the thread stops and showResultAfterProgress
                    // is never posted.
                    if (isFinishing()) {
                        return;
                    }

                    try {
                        Thread.sleep(20);
                        // count advances only after a full sleep, so an interrupt repeats the same
                        // step instead of skipping it.
                        count++;
                    } catch (InterruptedException e) {
                        AppLog.error("FrontOptimizeFragment", e);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResultAfterProgress();
                    }
                });
            }
        }.start();
    }

    /**
     * With a result view available, the done icon fades out and the result is revealed here.
     * Otherwise this fragment is replaced by CleanIntroFragment, without animation on legacy
     * devices.
     */
    private void showResultAfterProgress() {
        progressBar.setVisibility(View.GONE);
        if (hasCachedResult()) {
            Animation doneOut = loadAnimation(R.anim.front_clean_progress_disappear);
            if (doneOut == null) {
                return;
            }
            doneOut.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    doneIcon.setVisibility(View.GONE);
                    revealResult();
                }
            });
            doneIcon.startAnimation(doneOut);
        } else {
            useFallbackPage = false;
            if (FrontCleanActivity.legacyDevice) {
                showFragment(OptimizeFragment.this, CleanIntroFragment.class, null);
            } else {
                showFragmentAnimated(OptimizeFragment.this, CleanIntroFragment.class, null);
            }

        }
        // Not reached when the fade-out fails to load, since that branch returns first; the
        // handler finishes the activity unless it is already finishing.
        findView(2131296948).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    isResultViewAdded();
                    getActivity().finish();
                }
            }
        });

    }

    /**
     * Sends only the real apps, with no padding cells, to the CPU module's task runner together
     * with its clear-process task mark, passing null for the callback argument.
     */
    private void submitClearTask() {

        ClearCpuProcTaskMark clearCpuProcTaskMark = application.getCpuModule().getTaskMarkFactory().getClearCpuProcTaskMark();

        application.getCpuModule().getTaskRunner().clearCpuProcesses(processList, null, clearCpuProcTaskMark);
    }

    private boolean hasCachedResult() {
        return getResultProvider().getResultView() != null;
    }

    /**
     * Shows the result container, fades the count in and zooms the ring, then adds the result view
     * through showResultContent.
     */
    void revealResult() {
        findView(R.id.result_container).setVisibility(View.VISIBLE);
        findView(R.id.scan_count).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.front_bottom_fade_in_60));
        findView(R.id.ring_to_result).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.front_process_icon_zoo));
        scanComplete = false;
        showResultContent();
    }

    /**
     * Shows the container on every call but adds and fades in the provider's view only once. If
     * the provider has none yet, a later call can still add it, because the flag is set only on
     * success.
     */
    void showResultContent() {
        resultContainer.setVisibility(View.VISIBLE);
        if (!hasResultViewAdded) {
            resultView = getResultProvider().getResultView();
            if (resultView != null) {
                hasResultViewAdded = true;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                resultContainer.addView(resultView, params);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(500);
                resultView.startAnimation(alphaAnimation);
            }
        }
    }

    /**
     * Holds one pre-built ImageView per cell and returns it for its position, ignoring
     * convertView, so each position keeps the same view object that the fragment reveals.
     * currentBatch starts at 2 because the first three rows are revealed together; lastBatchIndex
     * is the final row's index.
     */
    private class ProcessGridAdapter extends BaseAdapter {
        int currentBatch = 2;
        int lastBatchIndex;
        Context context;
        int iconSize;
        /**
         * Read only by initViews, which runs in the constructor while this is still false, so
         * every icon starts invisible.
         */
        boolean allBatchesLoaded;


        /**
         * Starts with the app count as capacity; padWithBlankViews then appends blank cells after
         * the icons.
         */
        private SparseArray<View> viewCache  = new SparseArray<>(processList.size());

        @Override
        public Object getItem(int position) {
            return getProcess(position);
        }

        ProcessGridAdapter() {
            context = AMApplication.getAppInstance();
            iconSize = getResources().getDimensionPixelOffset(R.dimen.optimize_icon_size);

            initViews();

            // one batch is one grid row of five icons
            int size = getCount();
            // Padding always leaves the count one past a multiple of five, so the else branch is
            // the one taken: 11 cells give lastBatchIndex 2.
            if (size % 5 == 0) {
                lastBatchIndex = size / 5 - 1;
            } else {
                lastBatchIndex = size / 5;
            }
        }

        private void initViews() {
            int dataSourceSize = processList.size();
            for (int i = 0; i < dataSourceSize; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(iconSize, iconSize));
                imageView.setImageDrawable(getProcess(i).getApp().getIcon());
                imageView.setVisibility(allBatchesLoaded ? View.VISIBLE : View.INVISIBLE);
                viewCache.put(i, imageView);
            }
            padWithBlankViews();
        }

        public void padWithBlankViews() {
            // Adds 6 minus the count mod 5, folding 6 down to 1: 0 apps get 1 blank, 7 apps get 4
            // for 11 cells, and 10 apps get 1 for 11 cells. Every count ends one past a multiple
            // of five, with at least one blank.
            int blankSpots = 6 - getCount() % 5;
            if (blankSpots > 5) {
                blankSpots -= 5;
            }
            int cachedCount = viewCache.size();
            for (int index = cachedCount; index < cachedCount + blankSpots; index++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(iconSize, iconSize));
                imageView.setVisibility(View.INVISIBLE);
                viewCache.put(index, imageView);
            }

        }


        /**
         * Advances only while currentBatch is below lastBatchIndex; otherwise it marks all batches
         * loaded and returns false without moving.
         */
        public boolean advanceBatch() {
            if (lastBatchIndex > currentBatch) {
                currentBatch++;
                return true;
            }
            allBatchesLoaded = true;
            return false;
        }

        public boolean hasMoreBatches() {
            return lastBatchIndex > currentBatch;
        }

        @Override
        public int getCount() {
            return viewCache.size();
        }

        /**
         * Positions past the real apps are padding cells and yield null.
         */
        public RunningAppInfo getProcess(int index) {
            if (index > processList.size() - 1){
                return null;
            }
            return processList.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return viewCache.get(position);
        }

        private List<View> getCurrentBatchViews() {
            return getBatchViews(currentBatch);
        }


        /**
         * Full rows span five cells, the final row runs to the last cell and a batch past the end
         * yields null; e.g. batch 3 of 16 cells covers only cell 15.
         */
        private List<View> getBatchViews(int batch) {
            if (batch>lastBatchIndex){
                return null;
            }
            if (batch<lastBatchIndex){
                int start = batch*5;
                return getViewRange(start, start+5-1);
            }else{
                return getViewRange(batch*5, getCount()-1);
            }
        }

        private List<View> getViewRange(int start, int end){
            List<View> views = new LinkedList<>();
            for (int i = start; i<=end; i++){
                views.add(gridAdapter.getViewAt(i));
            }
            return views;

        }


        private View getViewAt(int position) {
            return viewCache.get(position);

        }
    }

    /**
     * False only after the intro fragment was shown because no result view existed.
     */
    public boolean isFallbackPage() {
        return useFallbackPage;
    }

    public boolean isResultViewAdded() {
        return hasResultViewAdded;
    }
}

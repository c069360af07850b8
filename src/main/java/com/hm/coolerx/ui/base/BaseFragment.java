/*
 * Supplies the fragment pages' common frame: the layout is inflated in onCreateView and kept for
 * findView, and the framework's onViewCreated calls the subclass hooks in a fixed order. A
 * main-looper handler posts work to the UI thread, and replace swaps a page for a new one in the
 * host's fragment_container. getResultProvider casts the host activity, so the host must implement
 * ResultProvider.
 */
package com.hm.coolerx.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the pages shown in FrontCleanActivity's fragment container. The layout is inflated
 * from getLayoutResId, then onViewCreated(View) and onInitData run, before onResume.
 */
public abstract class BaseFragment extends Fragment {

    protected final AtomicBoolean started = new AtomicBoolean(false);
    protected CoolerApp application;
    protected Handler handler = new Handler(Looper.getMainLooper());

    private View rootView;

    public abstract int getLayoutResId();

    public abstract void onViewCreated(View root);

    public abstract void onInitData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach, so application is null before the fragment is first attached.
        application = (CoolerApp) context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View lookup runs before onInitData, so data setup can rely on the views found there.
        onViewCreated(view);
        onInitData();
    }

    protected void onEnterAnimationEnd() {
    }

    protected void log(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    protected View findView(int id) {
        // Valid only after onCreateView; before it rootView is null and this throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    /**
     * Null once the fragment is detached.
     */
    protected Animation loadAnimation(int id) {
        Context context = getActivity();
        return context == null ? null : AnimationUtils.loadAnimation(context, id);
    }

    /**
     * Posts to the main thread; this works from any thread, attached or not.
     */
    protected void runOnUiThread(Runnable action) {
        // Posted actions are not removed on detach, so an action may run after the views are gone;
        // isFinishing can be checked inside it.
        handler.post(action);
    }

    protected void runOnUiThreadDelayed(Runnable action, long delay) {
        handler.postDelayed(action, delay);
    }

    /**
     * True when the host is finishing or the fragment is no longer attached.
     */
    protected boolean isFinishing() {
        FragmentActivity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    protected void showFragment(Fragment current, Class<? extends Fragment> next, Bundle args) {
        // An enter animation of 0 means the new page appears without animation.
        replace(current, next, args, 0);
    }

    protected void showFragmentAnimated(Fragment current, Class<? extends Fragment> next, Bundle args) {
        replace(current, next, args, R.anim.front_fragment_enter);
    }

    // Puts next in place of current in the host's fragment container
    private void replace(Fragment current, Class<? extends Fragment> next, Bundle args, int enterAnim) {
        // next is created by class name with args as its arguments, so it needs a public
        // no-argument constructor.
        Fragment fragment = Fragment.instantiate(current.getActivity(), next.getName(), args);
        // Uses current's host and manager; commitAllowingStateLoss lets the swap go through even
        // after the host saved its state, in which case the change is not part of that saved
        // state.
        current.getFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnim, 0)
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * The host activity, which implements ResultProvider.
     */
    protected ResultProvider getResultProvider() {
        // Throws ClassCastException when the host does not implement ResultProvider, and returns
        // null when detached.
        return (ResultProvider) getActivity();
    }
}

/*
 * Robolectric calls onSetupApplicationState before each test's application is set up, so
 * clearAllAnimations runs on the reused main thread ahead of any test code.
 */
package com.hm.coolerx;

import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Host setting: NineOldAndroids keeps its running animations in per-thread statics. A phone starts
 * each run in a new process; Robolectric reuses the main thread and clears its message queue
 * between tests, so animations left over from one test would keep the next one's from getting
 * frames. Before each test this clears them, as a new process would.
 */
public class FreshAnimations implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ValueAnimator.clearAllAnimations();
    }
}

package com.hm.coolerx.ui.base;

import android.view.View;

/**
 * Implemented by a host activity that may have a view to reveal at the end of a clean.
 */
public interface ResultProvider {

    /**
     * The view to reveal, or null when there is none.
     */
    View getResultView();
}

/*
 * Keeps a single overlay view for the app, creating it on the first show and reusing it
 * afterwards.
 */
package com.hm.coolerx.ui.view;

import android.content.Context;

/**
 * Owns the app's overlay window. The caller checks the draw-over-apps permission before
 * showOverlay.
 */
public class ViewModule {

    private final Context context;
    private OverlayView overlay;

    public ViewModule(Context context) {
        this.context = context;
    }

    /**
     * Adds the overlay unless it is already shown (a tap on it removes it).
     */
    public void showOverlay() {
        if (overlay == null) {
            overlay = new OverlayView(context);
        }
        // A view with no parent is not attached to a window, so this check avoids adding the
        // overlay twice.
        if (overlay.getParent() == null) {
            overlay.show();
        }
    }

    public void hideOverlay() {
        if (overlay != null) {
            // Does nothing when the overlay was never created.
            overlay.hide();
        }
    }
}

package com.evernote.help;

import android.view.ViewTreeObserver;
import android.view.Window;

/** Looks for a spotlight's anchor view after each layout of the window, until it shows. */
class SpotlightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final SpotlightView.SpotlightTarget target;
    private final int anchorId;

    SpotlightLayoutListener(SpotlightView.SpotlightTarget target, int anchorId, Window window) {
        this.target = target;
        this.anchorId = anchorId;
    }

    @Override
    public void onGlobalLayout() {
        target.anchorView = target.findAnchorView(anchorId);
        if (target.isAnchorVisible()) {
            target.onAnchorFound();
        }
    }
}

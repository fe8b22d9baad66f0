package com.evernote.skitchkit.views;

import android.view.View;

/**
 * Redraws a view once a short delay has passed, e.g. after a node was let go so its commit frame
 * is cleared.
 */
public class DelayedInvalidateTask implements Runnable {
    private final View view;

    public DelayedInvalidateTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.postInvalidate();
    }
}

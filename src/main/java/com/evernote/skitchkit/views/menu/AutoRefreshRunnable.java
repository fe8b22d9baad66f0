package com.evernote.skitchkit.views.menu;

/**
 * Shows the selected tool in a tool menu again a moment after a change.
 */
public class AutoRefreshRunnable implements Runnable {
    private final CanvasConfigBehavior container;

    public AutoRefreshRunnable(CanvasConfigBehavior container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.refreshSelection();
    }
}

package com.evernote.skitchkit.views.menu;

/**
 * Refreshes a menu from the editor state once the views have settled after a new state was set.
 */
public class RefreshRunnable implements Runnable {
    private final CanvasConfigCollapsibleContainer container;

    public RefreshRunnable(CanvasConfigCollapsibleContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        if (container instanceof CanvasConfigBehavior) {
            ((CanvasConfigBehavior) container).refreshSelection();
        } else if (container instanceof AlipayTask) {
            ((AlipayTask) container).refreshState();
        }
    }
}

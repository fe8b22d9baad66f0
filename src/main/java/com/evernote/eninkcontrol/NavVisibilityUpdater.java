package com.evernote.eninkcontrol;

/**
 * Posted by ENInkControl when the page navigation buttons should show or hide: records the new
 * state and fades the buttons in or out.
 */
class NavVisibilityUpdater implements Runnable {
    private final ENInkControl control;
    private final boolean visible;

    NavVisibilityUpdater(ENInkControl control, boolean visible) {
        this.control = control;
        this.visible = visible;
    }

    @Override
    public void run() {
        control.navVisible = visible;
        if (visible) {
            control.fadeInNav();
        } else {
            control.fadeOutNav();
        }
    }
}

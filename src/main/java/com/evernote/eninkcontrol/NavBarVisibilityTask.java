package com.evernote.eninkcontrol;

/**
 * Posted by ENInkHuaWeiControl when the page navigation should show or hide: records the new state.
 */
class NavBarVisibilityTask implements Runnable {
    private final ENInkHuaWeiControl control;
    private final boolean visible;

    NavBarVisibilityTask(ENInkHuaWeiControl control, boolean visible) {
        this.control = control;
        this.visible = visible;
    }

    @Override
    public void run() {
        control.navBarVisible = visible;
    }
}

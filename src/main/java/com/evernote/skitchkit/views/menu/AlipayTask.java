package com.evernote.skitchkit.views.menu;

/**
 * What the colour/size menu offers its controller: a refresh from the editor state, closing on
 * refresh, and its change listener.
 */
public interface AlipayTask {
    void refreshState();

    void onRefresh();

    void setStateChangedListener(PayType stateChangedListener);
}

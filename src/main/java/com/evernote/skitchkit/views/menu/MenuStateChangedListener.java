package com.evernote.skitchkit.views.menu;

/**
 * Told when the user picked another tool in a tool menu.
 */
public interface MenuStateChangedListener extends StateChangedListener {
    void onStateChanged();
}

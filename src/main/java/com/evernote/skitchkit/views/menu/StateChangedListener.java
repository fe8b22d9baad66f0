package com.evernote.skitchkit.views.menu;

/**
 * Listener of a tool menu; the menu controller takes its changes (see MenuStateChangedListener).
 */
public interface StateChangedListener {
}

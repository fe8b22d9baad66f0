package com.evernote.skitchkit.views.menu;

/**
 * Listener of the colour/size menu; the menu controller takes its changes (see MenuController).
 */
public interface PayType {
}

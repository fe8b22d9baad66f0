package com.evernote.skitchkit.views.menu;

/**
 * Told when a choice in the colour/size menu changed the menu state.
 */
public interface MenuController extends PayType {
    void onMenuStateChanged();
}

package com.evernote.skitchkit.views.menu;

/**
 * What a tool menu offers its controller: showing the selected tool, closing, hiding, following a
 * tool change, and its change listener.
 */
public interface CanvasConfigBehavior {
    void refreshSelection();

    void collapseIfPossible();

    void hideContainer();

    void onToolChanged();

    void setStateChangedListener(StateChangedListener listener);
}

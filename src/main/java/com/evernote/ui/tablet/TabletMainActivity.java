/*
 * Holds the tablet home screen's pane state as plain fields that callers read and set. Full screen
 * and pane count move together: setFullScreen makes it one pane, and leaving full screen makes it
 * two again. While full screen is on, the note list pane never reports itself active.
 */
package com.evernote.ui.tablet;

import com.evernote.ui.EvernoteFragmentActivity;

/**
 * The tablet home activity: a note list pane beside a detail pane, which can go full screen.
 */
public class TabletMainActivity extends EvernoteFragmentActivity {

    /**
     * Starts at two panes, and only setFullScreen changes it.
     */
    private int paneCount = 2;
    private boolean detailPaneOpen = true;
    private boolean noteListPaneActive = true;
    private boolean fullScreen;
    private boolean keyboardRequested;
    private int layoutState;

    public int getPaneCount() {
        return paneCount;
    }

    public boolean isDetailPaneOpen() {
        return detailPaneOpen;
    }

    public boolean isDetailPaneEmpty() {
        // Counts as empty when the pane is closed, even if a main fragment is still there.
        return !detailPaneOpen || getMainFragment() == null;
    }

    public boolean isNoteListPaneActive() {
        return noteListPaneActive && !fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        paneCount = fullScreen ? 1 : 2;
    }

    public int getLayoutState() {
        return layoutState;
    }

    public void applyLayoutState(int layoutState) {
        this.layoutState = layoutState;
    }

    /** Lays the panes out again after their content changed. */
    public void refreshPanes() {
        // Asks the whole window to lay out again, which takes in both panes.
        getWindow().getDecorView().requestLayout();
    }

    public void setKeyboardRequested(boolean keyboardRequested) {
        this.keyboardRequested = keyboardRequested;
    }
}

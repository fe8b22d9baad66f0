// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// the host's contract (the ink fragments and the note editor). The hosts answer it under different
// names, so every member has a plain default (nothing happens, neutral answers).
package com.evernote.eninkcontrol;

public interface ControlListener {

    /** Why the ink editor closed. */
    enum EndReason {
        ReasonSave,
        ReasonDiscard,
        ReasonFocusLost
    }

    default void addListener(ENInkPage page) {
        attachControl(page);
    }

    default void addStroke(ENInkPage page, long elapsedTime, String path, EndReason endReason) {
    }

    default void attachControl(ENInkPage page) {
    }

    default void close() {
    }

    default void flush() {
    }

    default void forwardEvent(ENInkPage page, long elapsedTime, String path, EndReason endReason) {
        addStroke(page, elapsedTime, path, endReason);
    }

    default int getPageAt(int index, boolean flag) {
        return 0;
    }

    default int getScrollOffset(int[] extents) {
        if (extents != null) {
            extents[0] = 0;
            extents[1] = 0;
        }
        return 0;
    }

    default int getScrollOffsets(int[] extents) {
        return getScrollOffset(extents);
    }

    default boolean isBusy() {
        return false;
    }

    default boolean isPageLocked() {
        return false;
    }

    default boolean isReadOnly() {
        return false;
    }

    default void onCloseDone() {
    }

    default void onHostStop() {
    }

    default void reportError(ControlException e) {
    }

    default int scrollPages(int direction, boolean complete) {
        return 0;
    }

    default void setPage(ENInkPage page) {
        attachControl(page);
    }

    default void setToolListener(ControlException callback) {
    }
}

/*
 * Callback that must react to a dialog being dismissed and may optionally react when it becomes
 * visible.
 */
package com.evernote.ui;

public interface Action {
    void onDialogDismissed();

    default void onVisible() {
    }
}

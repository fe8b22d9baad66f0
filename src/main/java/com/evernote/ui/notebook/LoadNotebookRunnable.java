/*
 * Looks up a notebook's name through the account's notebook helper on whatever thread runs it,
 * then posts the name back to the screen. The two package constructors fit both screens to one
 * shape: the published screen is never linked and has its field set directly, while the share
 * screen passes its own linked flag and setter.
 */
package com.evernote.ui.notebook;

import com.evernote.ui.EvernoteFragmentActivity;

import java.util.function.Consumer;

/** Looks up the name of the notebook a screen was opened for without one, and gives it to the screen. */
final class LoadNotebookRunnable implements Runnable {
    private final EvernoteFragmentActivity activity;
    private final String guid;
    private final boolean linked;
    private final Consumer<String> nameSetter;

    LoadNotebookRunnable(NotebookPublishedActivity activity) {
        this(activity, activity.notebookGuid, false, name -> activity.notebookName = name);
    }

    LoadNotebookRunnable(NotebookShareActivity activity) {
        this(activity, activity.getNotebookGuid(), activity.isLinked(), activity::setNotebookName);
    }

    private LoadNotebookRunnable(EvernoteFragmentActivity activity, String guid, boolean linked, Consumer<String> nameSetter) {
        this.activity = activity;
        this.guid = guid;
        this.linked = linked;
        this.nameSetter = nameSetter;
    }

    @Override
    public void run() {
        String name = activity.getAccount().notebookHelper().getNotebookName(guid, linked);
        // A null name leaves the screen as it was and posts nothing.
        if (name != null) {
            // The setter and the toolbar refresh touch views, so they are posted with
            // runOnUiThread.
            activity.runOnUiThread(() -> {
                nameSetter.accept(name);
                activity.refreshToolbar();
            });
        }
    }
}

package com.evernote.ui.notebook;

import android.database.Cursor;

/**
 * What the notebook lists read: one notebook's details, and a queried set of notebooks.
 */
public final class NotebookListModel {

    private NotebookListModel() {
    }

    public static class NotebookInfo {
        public String guid;
        public String remoteGuid;
        public String originalGuid;
        public String name;
        public String message;
        public String stack;
        public boolean isBusiness;
        public boolean businessLinked;
        public boolean isLinked;
        public boolean isLocal;
        public boolean isRemote;
        public int restrictions;
        public int syncMode;
        public String workspaceGuid;
    }

    /** A notebook query's rows; hasRecent tells that the first rows are the recently used ones. */
    public static class NotebookCursorData {
        public Cursor cursor;
        public boolean hasRecent;
    }
}

package com.obnevio.shortcut;

import com.evernote.android.room.types.ShortcutType;

/** One row of the shortcut list: what it points at, its title and icon, and whether it is ticked in edit mode. */
public class ShortcutItem {
    public ShortcutType type;
    public String guid;
    public String title;
    public int iconRes;
    public String linkedNotebookGuid;
    public String notebookGuid;
    public int noteCount;
    public boolean selected;
    private boolean linked;

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

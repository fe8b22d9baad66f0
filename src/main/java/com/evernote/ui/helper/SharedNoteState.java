package com.evernote.ui.helper;

/**
 * The public-link state of a note as the local database holds it: its title, when it was shared
 * (0 when it is not) and its share link (null when it has none).
 */
public class SharedNoteState {

    private static final SharedNoteState EMPTY = new SharedNoteState(null, 0, null);

    private final String name;
    private final long shareDate;
    private final String shareKey;

    public SharedNoteState(String name, long shareDate, String shareKey) {
        this.name = name;
        this.shareDate = shareDate;
        this.shareKey = shareKey;
    }

    /** The state of a note that is not shared, or whose state could not be read. */
    public static SharedNoteState empty() {
        return EMPTY;
    }

    public long getShareDate() {
        return shareDate;
    }

    public String getShareKey() {
        return shareKey;
    }
}

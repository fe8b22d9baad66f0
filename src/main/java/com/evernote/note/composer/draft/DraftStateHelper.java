package com.evernote.note.composer.draft;

import com.evernote.client.Account;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per note of an account, whether an editor holds unsaved or still loading changes of it.
 */
public final class DraftStateHelper {
    private static final Map<String, Boolean> DIRTY = new ConcurrentHashMap<>();

    private DraftStateHelper() {
    }

    /** Records the note's state; {@code clear} forgets it (the draft was saved or dropped). */
    public static void updateState(Account account, String noteGuid, boolean dirty, boolean loading,
                                   NoteMetadata metadata, boolean clear) {
        if (noteGuid == null) {
            return;
        }
        String key = account.getUserId() + "/" + noteGuid;
        if (clear || !(dirty || loading)) {
            DIRTY.remove(key);
        } else {
            DIRTY.put(key, dirty);
        }
    }
}

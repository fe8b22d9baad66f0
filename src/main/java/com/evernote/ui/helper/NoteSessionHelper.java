package com.evernote.ui.helper;

import com.evernote.client.Account;
import com.evernote.client.BaseEvernoteClient;
import com.evernote.client.EvernoteService;

/**
 * Where a note lives on the device, and the service session that may act on it there.
 */
public final class NoteSessionHelper {

    /** The note is in one of the account's own notebooks. */
    public static final int PERSONAL = 0;
    /** The note is in a notebook joined from another account. */
    public static final int LINKED = 1;

    /** The place of a note: {@link #PERSONAL} or {@link #LINKED}. */
    public static final class NoteLocation {
        public final int location;

        NoteLocation(int location) {
            this.location = location;
        }
    }

    private NoteSessionHelper() {
    }

    public static NoteLocation locateNote(Account account, String guid) {
        return new NoteLocation(account.getNoteHelper().isLinkedNote(guid) ? LINKED : PERSONAL);
    }

    /** The session that acts on the note {@code guid} at {@code location}; null when the account has none for it. */
    public static BaseEvernoteClient sessionFor(int location, String guid, Account account) throws Exception {
        return EvernoteService.getSessionFor(account, guid, location);
    }
}

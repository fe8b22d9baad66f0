package com.evernote.client;

import com.evernote.api.sharing.NoteShareUpdate;
import com.evernote.api.sharing.NoteShareUpdateResult;

/** Changes who the account's notes are shared with, through the note store of the account's session. */
public class ShareClient {

    private final Account account;

    public ShareClient(Account account) {
        this.account = account;
    }

    /** Sends the share changes of one note; the result lists the recipients the service refused. */
    public NoteShareUpdateResult updateShare(NoteShareUpdate update) throws Exception {
        BaseEvernoteClient session = EvernoteService.getSessionForAccount(account);
        SyncConnection connection = session.getSyncConnection();
        try {
            return connection.getNoteStoreClient().manageNoteShares(session.getAuthenticationToken(), update);
        } finally {
            connection.close();
        }
    }
}

/*
 * Builds a SAVE_NOTE_DONE intent for a note save. Chained setters, each returning the builder,
 * fill the new guid, the previous guid, the change type, the business flag, the notify flag and
 * the account. build copies them into extras. A field left unset goes out with its Java default:
 * null for the guids and account, 0 for the change type, false for the flags.
 */
package com.evernote.publicinterface;

import android.content.Intent;

import com.evernote.client.Account;
import com.evernote.client.AccountManager;

/** Builds the broadcast that tells the screens a note was saved under a (possibly new) guid. */
public class NoteChangeIntentBuilder {
    private String guid;
    private String oldGuid;
    /**
     * Sent under the "note_type" extra, not "change_type".
     */
    private int changeType;
    private boolean business;
    private boolean shouldNotify;
    private Account account;

    public NoteChangeIntentBuilder setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public NoteChangeIntentBuilder setOldGuid(String oldGuid) {
        this.oldGuid = oldGuid;
        return this;
    }

    public NoteChangeIntentBuilder setChangeType(int changeType) {
        this.changeType = changeType;
        return this;
    }

    public NoteChangeIntentBuilder setBusiness(boolean business) {
        this.business = business;
        return this;
    }

    public NoteChangeIntentBuilder setShouldNotify(boolean shouldNotify) {
        this.shouldNotify = shouldNotify;
        return this;
    }

    public NoteChangeIntentBuilder setAccount(Account account) {
        this.account = account;
        return this;
    }

    public Intent build() {
        // The same action NoteIntentBuilder sends for action 1, so receivers of that action can
        // get broadcasts from either builder.
        Intent intent = new Intent("com.obnevio.action.SAVE_NOTE_DONE");
        intent.putExtra("guid", guid);
        intent.putExtra("old_guid", oldGuid);
        intent.putExtra("note_type", changeType);
        intent.putExtra("is_business", business);
        intent.putExtra("should_notify", shouldNotify);
        AccountManager.putAccountExtra(intent, account);
        return intent;
    }
}

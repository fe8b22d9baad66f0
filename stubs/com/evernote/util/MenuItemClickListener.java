// Stands in for the notes indexer built on Firebase App Indexing (com.google.firebase.appindexing), which is not on the class path: indexing an account's notes adds nothing to any index.
package com.evernote.util;

import com.evernote.client.Account;

public final class MenuItemClickListener {
    private static final MenuItemClickListener INSTANCE = new MenuItemClickListener();

    private MenuItemClickListener() {
    }

    public static MenuItemClickListener getInstance() {
        return INSTANCE;
    }

    /** Puts the account's notes into the device's app index; without Firebase App Indexing there is none. */
    public void indexNotes(Account account) {
    }
}

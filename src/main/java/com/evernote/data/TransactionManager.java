package com.evernote.data;

import com.evernote.publicinterface.NotesContract;
import com.obnevio.login.AppGlobals;

/** Tells the observers of the notes provider that its data changed after a batch of writes. */
public final class TransactionManager {

    private TransactionManager() {
    }

    /** Notifies everything that watches the provider's content, the notes lists among it. */
    public static void notifyDataChanged() {
        AppGlobals.getAppContext().getContentResolver().notifyChange(NotesContract.BASE_CONTENT_URI, null);
    }
}

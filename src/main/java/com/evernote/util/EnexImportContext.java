package com.evernote.util;

import android.content.Context;

import com.evernote.client.Account;

/**
 * Where an ENEX import puts its notes: the account and the notebook (a linked notebook when
 * linkedNotebookGuid is set), with the source app and author the notes are marked with when the
 * file names none.
 */
public class EnexImportContext {

    final Context context;
    final Account account;
    final String linkedNotebookGuid;
    final String notebookGuid;
    final String sourceApp;
    final String author;

    public EnexImportContext(Context context, Account account, String linkedNotebookGuid, String notebookGuid,
                             String sourceApp, String author) {
        this.context = context;
        this.account = account;
        this.linkedNotebookGuid = linkedNotebookGuid;
        this.notebookGuid = notebookGuid;
        this.sourceApp = sourceApp;
        this.author = author;
    }

    boolean isLinked() {
        return linkedNotebookGuid != null;
    }

    String getTargetNotebookGuid() {
        return isLinked() ? linkedNotebookGuid : notebookGuid;
    }
}

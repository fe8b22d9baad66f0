package com.evernote.sharing.qzone;

import com.evernote.client.Account;

/** The note screen a Qzone share runs from: its account, and the dialogs the share shows on it. */
public interface NoteContentListener {
    Account getAccount();

    void betterShowDialog(int id);
}

package com.evernote.messages;

import com.evernote.client.Account;

/** The first-launch tour the FLE promotion dialog offers. */
public final class FleTour {

    private FleTour() {
    }

    /**
     * The user took the tour: the promotion has done its job and is not offered to the account
     * again. The source names where the tour was started from (null: the promotion dialog).
     */
    public static void onTourStarted(Account account, String source) {
        account.getSettings().fleDialogShown.setValue(true);
    }
}

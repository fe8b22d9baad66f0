package com.evernote.client;

import android.content.Intent;

/** Small account helpers for intents and stored settings. */
public final class AccountUtils {
    private static final String EXTRA_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";

    private AccountUtils() {
    }

    public static int getAccountId(Account account) {
        return account.getUserId();
    }

    /** Gives the target intent the account the source intent names, if it names one. */
    public static void copyAccountInfo(Intent from, Intent to) {
        if (from != null && to != null && from.hasExtra(EXTRA_ACCOUNT_ID)) {
            to.putExtra(EXTRA_ACCOUNT_ID, from.getIntExtra(EXTRA_ACCOUNT_ID, 0));
        }
    }
}

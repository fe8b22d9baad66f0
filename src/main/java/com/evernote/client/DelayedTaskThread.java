package com.evernote.client;

import app.account.AccountsHelper;

/**
 * Started once a sign-in has finished: waits 4 seconds, then registers the signed-in user with
 * AccountsHelper, as AccountManager does for each restored user. An interrupt only cuts the wait
 * short; the registration still runs.
 */
final class DelayedTaskThread extends Thread {
    final int accountId;
    final String username;

    DelayedTaskThread(int i, String str) {
        this.accountId = i;
        this.username = str;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(4000);
        } catch (InterruptedException e) {
        }
        AccountsHelper.getInstance().addAccount(this.accountId, this.username);
    }
}

package com.evernote.client;

import tasks.TaskRunner;

/**
 * Waits 4 seconds before starting the task for this account and token. An interrupt only cuts the
 * wait short; the task still runs.
 */
final class DelayedTaskThread extends Thread {
    final int accountId;
    final String sessionToken;

    DelayedTaskThread(int i, String str) {
        this.accountId = i;
        this.sessionToken = str;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(4000);
        } catch (InterruptedException e) {
        }
        TaskRunner.getInstance().execute(this.accountId, this.sessionToken);
    }
}

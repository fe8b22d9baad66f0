/*
 * Runnable that writes a queued preference edit through its delegate editor, but only if the
 * account is still valid when it runs.
 */
package com.evernote.client;

import android.content.SharedPreferences;

/**
 * Commits the editor's changes if the account is still valid.
 */
final class CommitTask implements Runnable {

    final Account account;
    final SharedPreferences.Editor editor;

    CommitTask(Account account, SharedPreferences.Editor editor) {
        this.account = account;
        this.editor = editor;
    }

    @Override
    public final void run() {
        // Checking validity under the account's lock means an account that has turned invalid has
        // its edit dropped rather than written.
        synchronized (this.account.getLock()) {
            if (this.account.isValid()) {
                this.editor.commit();
            } else {
                PrefStore.log.warn("EDITING THE ACCOUNT INFO OF AN INVALID ACCOUNT. CHANGES WILL BE IGNORED.");
            }
        }
    }
}

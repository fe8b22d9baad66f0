/*
 * Revokes the long session for a push token through the listener when both are non-null; any
 * exception is logged at verbose level and swallowed, so the thread running it ends normally.
 */
package com.evernote.client;

import auth.RevokeSessionListener;

final class RevokeSessionTask implements Runnable {
    final RevokeSessionListener longSession;
    final String gcmToken;

    RevokeSessionTask(RevokeSessionListener revokeSessionListener, String str) {
        this.longSession = revokeSessionListener;
        this.gcmToken = str;
    }

    @Override
    public final void run() {
        try {
            if (this.longSession != null && this.gcmToken != null) {
                this.longSession.revokeLongSession(this.gcmToken);
            }
        } catch (Exception e) {
            EvernoteService.LOG.verbose("revokeLongSession and GCM registration Exception::", e);
        }
    }
}

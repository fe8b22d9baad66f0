/*
 * Fires five minutes after the last activity stops. Under the tracker class lock, it ends the
 * session by zeroing its start time if no activity is running. It then cancels itself and clears
 * the shared timer.
 */
package com.evernote.client.tracker;

import java.util.TimerTask;

final class SessionTimeoutTask extends TimerTask {

    @Override
    public final void run() {
        try {
            synchronized (EvernoteTracker.class) {
                if (EvernoteTracker.activityDepth == 0) {
                    EvernoteTracker.sessionStartTime = 0; // session is over
                } else {
                    EvernoteTracker.log.debug("not ending session:");
                }
                cancel();
                EvernoteTracker.sessionTimer = null;
            }
        } catch (Throwable t) {
            EvernoteTracker.log.error("trackActivityStop:timer", t);
        }
    }
}

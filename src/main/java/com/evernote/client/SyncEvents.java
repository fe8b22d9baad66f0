/*
 * Immutable events that SyncService publishes: a started event carrying the pass's reason, and a
 * completed event telling whether the pass succeeded.
 */
package com.evernote.client;

/**
 * Events {@link SyncService} publishes about its sync passes.
 */
public final class SyncEvents {

    private SyncEvents() {
    }

    public static final class SyncStarted {
        public final String reason;

        public SyncStarted(String reason) {
            this.reason = reason;
        }
    }

    public static final class SyncCompleted {
        public final boolean success;

        public SyncCompleted(boolean success) {
            this.success = success;
        }
    }
}

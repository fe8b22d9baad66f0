package com.evernote.client;

import android.database.Cursor;

import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;

import shared.helpers.common.text.ErrorLogger;

/**
 * The highest message event id this account has applied, kept in the sync state's
 * msg_max_event_id column; message sync asks the service only for events after it.
 */
public final class EventIdTracker {

    public static final Logger2 logger = ErrorLogger.createLogger(EventIdTracker.class.getSimpleName(), "tag",
            EventIdTracker.class.getSimpleName(), null);

    private EventIdTracker() {
    }

    /** The stored msg_max_event_id, 0 before the first message sync. */
    public static long getMaxMessageEventId(Account account) {
        Cursor cursor = null;
        try {
            cursor = account.getProvider().query(NotesContract.SyncState.CONTENT_URI,
                    new String[]{"msg_max_event_id"}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            logger.warn("Could not read msg_max_event_id", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /** The event id the next message sync starts after. */
    public static long getLastMessageEventId(Account account) {
        return getMaxMessageEventId(account);
    }

    /** The event id a pushed sync chunk must follow on. */
    public static long getLastEventId(Account account) {
        return getMaxMessageEventId(account);
    }
}

/*
 * Logs a reminder change with the note guid, adding "(linked)" for linked notes, then calls
 * ReminderDao.notifyRemindersChanged, which takes neither the account nor the note.
 */
package com.evernote.shared.engine.reminders.tracking;

import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ReminderDao;

/** A note's reminder changed: the reminder alarms are scheduled again. */
public final class ReminderChangeTracker {
    private static final Logger2 LOG = Logger2.getLogger(ReminderChangeTracker.class);

    private ReminderChangeTracker() {
    }

    public static void track(Account account, String noteGuid, boolean linked) {
        // The message string is built before the debug check runs.
        LOG.debug("reminder changed: " + noteGuid + (linked ? " (linked)" : ""), null);
        ReminderDao.notifyRemindersChanged();
    }
}

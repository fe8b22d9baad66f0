package com.evernote.util;

import android.content.Context;
import android.content.Intent;

import com.evernote.client.ReminderService;

/** Has the reminder service schedule the reminder notifications again after reminders changed. */
public final class ReminderUtil {

    private ReminderUtil() {
    }

    public static void refresh(Context context) {
        ReminderService.enqueue(new Intent());
    }

    public static void refreshAll() {
        ReminderService.enqueue(new Intent());
    }

    public static void notifyRemindersChanged() {
        refreshAll();
    }
}

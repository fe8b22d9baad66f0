/*
 * Turns app-wide broadcasts into widget refresh work. onReceive first makes sure it has a usable
 * Context, then maps the incoming action onto a set of cause keys and boolean flags in one switch.
 * Notebook deletions and renames skip that path and are forwarded straight to the widget provider
 * through broadcastToWidgets. Every other handled action ends in one or more runWidgetListService
 * calls, each of which enqueues a RUN intent carrying a cause key. A full update replaces the
 * per-list refreshes, unknown or rejected actions return without doing any work, and any throwable
 * is logged and reported instead of escaping the receiver.
 */
package com.evernote.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ErrorReporter;
import com.evernote.util.ReminderDao;
import shared.helpers.common.text.ErrorLogger;
import helper.android.display.DensityUtils;

import java.util.ArrayList;

public class WidgetUpdateReceiver extends BroadcastReceiver {
    /**
     * Shared by all instances and built once in the static block, using the class's simple name as
     * both the logger name and its tag.
     */
    protected static final Logger2 LOGGER;

    static {
        String simpleName = WidgetUpdateReceiver.class.getSimpleName();
        LOGGER = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * Helper method that sends the action and extras to each of the widget
     * provider classes
     */
    private void broadcastToWidgets(final Context context, final String action, final Bundle extras) {
        // The array holds one provider class, so each call sends exactly one explicit intent;
        // adding a class here widens the fan-out without any other change.
        for (Class widgetClass : new Class[]{EvernoteWidgetProvider.class}) {
            Intent broadcastIntent = new Intent(context, widgetClass);
            broadcastIntent.setAction(action);
            broadcastIntent.putExtras(extras);
            DensityUtils.sendIntent(context, broadcastIntent);
        }
    }

    /**
     * Helper method that launches the {@link EvernoteWidgetListService} to refresh a
     * particular list of items
     */
    protected void runWidgetListService(final String key, final String data) {
        // The cause key tells the list service which list to rebuild, and each call enqueues its
        // own separate piece of work.
        Intent intent = (new Intent("android.intent.action.RUN")).putExtra("CAUSE_OF_UPDATE", key);
        // Only the search refresh passes data, namely the query string, and that can still be null
        // when the broadcast had no query extra.
        if (data != null) {
            intent.putExtra("EXTRA_UPDATE_DATA", data);
        }
        EvernoteWidgetListService.enqueueWidgetWork(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context can arrive null or without resources, so the application context is tried
        // instead; if that also fails, the broadcast is reported and dropped rather than letting
        // the receiver crash.
        if (context == null || context.getResources() == null) {
            LOGGER.error("Received null context", null);
            context = Evernote.getAppContext();
            if (context == null || context.getResources() == null) {
                LOGGER.error("Context is still null.", null);
                ErrorReporter.report(new Exception("Context still null after getting application context."));
                return;
            }
        }
        try {
            // A null action makes the string switch below throw, and that exception lands in the
            // catch at the end.
            String intentAction = intent.getAction();

            // Each string holds the cause key for one list. The booleans decide which of those
            // keys are sent, except the object list, which is sent whenever its key is non-null.
            String flagList = null,
                   flagObjectList = null,
                   flagNotebookList = null,
                   flagRecentList = null,
                   flagTagList = null,
                   flagSearchList = null,
                   flagSearchString = null,
                   flagReminderList = null;
            boolean flagRefreshReminders = false,
                    flagRefreshShortcuts = false,
                    flagRefreshNotebooks = false,
                    flagRefreshRecents = false,
                    flagRefreshTags = false,
                    flagRefreshSearch = false,
                    flagWidgetUpdateAll = false,
                    flagParticipants = false;

            switch (intentAction) {
                case "com.obnevio.action.NEW_ANNOUNCEMENTS":
                case "com.obnevio.action.ANNOUNCEMENTS_NEW_COUNT_CHANGE":
                    // The full update happens only when the count differs from the stored one, and
                    // the new count is then stored so a repeat is ignored. For example, with 3
                    // stored, an extra of 3 does nothing, while 5 triggers the update and stores
                    // 5; a missing extra does nothing.
                    if (intent.hasExtra("ExtraNewSinceLastLaunch")) {
                        int count = intent.getIntExtra("ExtraNewSinceLastLaunch", 0);
                        if (count != AppSettings.AnnouncementPreferences.getValue()) {
                            flagWidgetUpdateAll = true;
                            flagList = "com.evernote.widget.action.WIDGET_ANNOUNCEMENTS_UPDATE";
                            AppSettings.AnnouncementPreferences.setValue(count);
                        }
                    }
                    break;
                case "com.obnevio.action.NOTEBOOK_DELETED":
                case "com.obnevio.action.NOTEBOOK_LOCAL_DELETED":
                    // Without extras nothing is forwarded at all.
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        ArrayList<String> guids = null;
                        // Normalizes to the list form under "notebook_guids". The list key wins
                        // when both keys are present, and a single guid is wrapped into a
                        // one-element list. With neither key present, a null list is stored.
                        if (extras.containsKey("notebook_guids")) {
                            guids = extras.getStringArrayList("notebook_guids");
                        } else if (extras.containsKey("notebook_guid")) {
                            guids = new ArrayList();
                            guids.add(extras.getString("notebook_guid"));
                        }
                        // Dropping the single-guid key means the provider only ever sees the list
                        // form.
                        extras.remove("notebook_guid");
                        extras.putStringArrayList("notebook_guids", guids);
                        broadcastToWidgets(context, intentAction, extras);
                    }
                    break;
                case "com.obnevio.action.NOTEBOOK_LOCAL_UPDATED":
                case "com.obnevio.action.NOTEBOOK_UPDATED":
                case "com.obnevio.action.SHORTCUTS_UPDATED":
                    // Notebook and shortcut changes refresh the reminder, shortcut and notebook
                    // lists.
                    flagReminderList = "EXTRA_REFRESH_REMINDER_LIST";
                    flagRefreshReminders = true;
                    flagRefreshShortcuts = true;
                    flagNotebookList = "EXTRA_REFRESH_NB_LIST";
                    flagRefreshNotebooks = true;
                    break;
                case "com.obnevio.action.NOTEBOOK_RENAMED":
                    String notebookGuid = intent.getStringExtra("notebook_guid");
                    String newName = intent.getStringExtra("notebook_new_name");

                    // A rename needs both the guid and the new name; if either is missing, nothing
                    // is forwarded.
                    if (TextUtils.isEmpty(notebookGuid) || TextUtils.isEmpty(newName)) {
                        LOGGER.warn("onReceive - notebookGuid and/or newName params are empty; aborting", null);
                        return;
                    }

                    broadcastToWidgets(context, intentAction, intent.getExtras());
                    break;
                case "com.obnevio.action.SAVE_NOTE_DONE":
                    // A reminder change takes precedence. The title-change check runs only
                    // otherwise, and it refreshes reminders only when a reminder exists for this
                    // note under the account read from the intent.
                    if (intent.getBooleanExtra("reminder_changed", false)) {
                        flagReminderList = "EXTRA_REFRESH_REMINDER_LIST";
                        flagRefreshReminders = true;
                    }
                    else if (intent.getBooleanExtra("EXTRA_TITLE_CHANGED", false)) {
                        String guid = intent.getStringExtra("note_guid");
                        if (!TextUtils.isEmpty(guid)) {
                            if (ReminderDao.getReminder(AppGlobals.accountManager().getAccountFromIntent(intent), guid, null, false) != null) {
                                flagReminderList = "EXTRA_REFRESH_REMINDER_LIST";
                                flagRefreshReminders = true;
                            }
                        }
                    }
                    // The rest of the lists refresh after every save
                    flagRecentList = "com.obnevio.action.ACTION_RECENT_NOTES_CHANGED";
                    flagRefreshRecents = true;
                    flagTagList = "EXTRA_TAGS_CHANGED";
                    flagRefreshTags = true;
                    flagNotebookList = "EXTRA_REFRESH_NB_LIST";
                    flagRefreshNotebooks = true;
                    // The object list has no boolean of its own and is dispatched by its non-null
                    // key.
                    flagObjectList = "EXTRA_REFRESH_LIST";
                    flagSearchList = "EXTRA_REFRESH_SEARCH_LIST";
                    flagRefreshSearch = true;
                    flagRefreshShortcuts = true;
                    break;
                // Same refreshes as a save, minus the recents and reminder lists.
                case "com.obnevio.action.CHUNK_DONE":
                    flagTagList = "EXTRA_TAGS_CHANGED";
                    flagRefreshTags = true;
                    flagNotebookList = "EXTRA_REFRESH_NB_LIST";
                    flagRefreshNotebooks = true;
                    flagObjectList = "EXTRA_REFRESH_LIST";
                    flagSearchList = "EXTRA_REFRESH_SEARCH_LIST";
                    flagRefreshSearch = true;
                    flagRefreshShortcuts = true;
                    break;
                case "com.obnevio.action.THUMBNAIL_DONE":
                    // Evicts the cached bitmap for this note so widgets load the new thumbnail; a
                    // missing guid or a null cache skips the eviction.
                    String invalidateDataForNoteGuid = intent.getStringExtra("note_guid");
                    if (invalidateDataForNoteGuid != null) {
                        LruCache cache = WidgetBitmapCache.getCache();
                        if (cache != null) {
                            cache.remove(invalidateDataForNoteGuid);
                        }
                    }
                    // Unlike the chunk case, shortcuts are not refreshed here.
                    flagRecentList = "com.obnevio.action.ACTION_RECENT_NOTES_CHANGED";
                    flagRefreshRecents = true;
                    flagTagList = "EXTRA_TAGS_CHANGED";
                    flagRefreshTags = true;
                    flagNotebookList = "EXTRA_REFRESH_NB_LIST";
                    flagRefreshNotebooks = true;
                    flagObjectList = "EXTRA_REFRESH_LIST";
                    flagSearchList = "EXTRA_REFRESH_SEARCH_LIST";
                    flagRefreshSearch = true;
                    break;
                case "com.obnevio.action.REMINDER_UPDATED":
                case "com.obnevio.action.REMINDER_VIEW_ORDER_CHANGED":
                    flagRefreshReminders = true;
                    flagReminderList = "EXTRA_REFRESH_REMINDER_LIST";
                    break;
                case "com.obnevio.action.ACTION_RECENT_NOTES_CHANGED":
                    flagRecentList = "com.obnevio.action.ACTION_RECENT_NOTES_CHANGED";
                    flagRefreshRecents = true;
                    break;
                case "com.obnevio.action.APP_STARTED":
                    // Also sets flagParticipants, which enables the update controller after
                    // dispatch.
                    flagWidgetUpdateAll = true;
                    flagList = "com.obnevio.action.APP_STARTED";
                    flagParticipants = true;
                    break;
                case "com.obnevio.action.LOGOUT_DONE.V2":
                    flagWidgetUpdateAll = true;
                    flagList = "com.obnevio.action.LOGOUT_DONE.V2";
                    break;
                case "com.obnevio.action.LOGIN_RESULT":
                    // Only status 1 or 5 goes on to a full update; a missing status defaults to -1
                    // and returns early.
                    int status = intent.getIntExtra("status", -1);
                    if (status != 1 && status != 5) {
                        return;
                    }
                    flagWidgetUpdateAll = true;
                    flagList = "com.obnevio.action.LOGIN_RESULT";
                    break;
                case "com.obnevio.action.ACTION_SSO_STATE_UPDATED":
                    flagWidgetUpdateAll = true;
                    flagList = "com.obnevio.action.ACTION_SSO_STATE_UPDATED";
                    break;
                case "com.obnevio.action.SEARCH_RESULT_RECEIVED":
                    flagSearchList = "EXTRA_REFRESH_SEARCH_LIST";
                    flagSearchString = intent.getStringExtra("SEARCH_QUERY_STRING");
                    flagRefreshSearch = true;
                    break;
                case "com.obnevio.action.ACTION_PINLOCK_STATE_CHANGE":
                case "com.obnevio.action.ACTION_PIN_SHOW_WIDGET_CHANGED":
                    flagWidgetUpdateAll = true;
                    // The action string itself is used as the cause key.
                    flagList = intentAction;
                    break;
                case "android.intent.action.LOCALE_CHANGED":
                    // The service's state is reset before the full update is queued.
                    EvernoteWidgetListService.reset();
                    flagList = "ACTION_WIDGET_UPDATE_ALL";
                    flagWidgetUpdateAll = true;
                    break;
                default:
                    // Don't know what this is, so we won't touch anything
                    return;
            }


            // A full update sends a single request keyed by flagList and skips every per-list
            // refresh, even when their flags are set. For example, APP_STARTED enqueues exactly
            // one intent with the key "com.obnevio.action.APP_STARTED".
            if (flagWidgetUpdateAll) {
                runWidgetListService(flagList, null);
            } else {
                // Checked in a fixed order, one request per set flag. For example, SAVE_NOTE_DONE
                // with reminder_changed enqueues seven requests: reminders, recents, tags,
                // notebooks, object list, search and shortcuts.
                if (flagRefreshReminders) runWidgetListService(flagReminderList, null);
                if (flagRefreshRecents) runWidgetListService(flagRecentList, null);
                if (flagRefreshTags) runWidgetListService(flagTagList, null);
                if (flagRefreshNotebooks) runWidgetListService(flagNotebookList, null);
                if (flagObjectList != null) runWidgetListService(flagObjectList, null);
                if (flagRefreshSearch) runWidgetListService(flagSearchList, flagSearchString);
                if (flagRefreshShortcuts) runWidgetListService("EXTRA_REFRESH_SHORTCUT_LIST", null);
            }
            // Only APP_STARTED sets this flag, and it runs after the list work has been enqueued.
            if (flagParticipants) {
                WidgetUpdateController.setEnabled(context, true);
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any failure, including a null action, from propagating out
            // of onReceive; it is logged and reported instead.
            LOGGER.error(e, null);
            ErrorReporter.report(e);
        }
    }
}

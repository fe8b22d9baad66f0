/*
 * Receives broadcasts and handles each one on a single shared background thread, so the main
 * thread only posts a Runnable. Sync start, finish and error broadcasts stop or restart search
 * indexing through service intents handed to EvernoteService. Note-saved broadcasts refresh the
 * search index and rebuild index entries for the saved note. Storage and database problem
 * broadcasts open SDCardChangedActivity. Sync-state broadcasts and any unrecognised action then
 * have their sync status parsed by DisplayUtils. Before any branch runs, the account is read from
 * the incoming intent and copied into the service intent.
 */
package com.evernote.ui.helper;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;

import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.publicinterface.NotesContract;
import com.evernote.search.SearchIndexHelper;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.SDCardChangedActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.Settings;

public class SyncNotification extends BroadcastReceiver {
    protected static final Logger2 LOG = Logger2.forClass(SyncNotification.class);
    /**
     * One HandlerThread serves every receiver instance, so broadcasts are processed one at a time
     * in the order they were posted.
     */
    private static final Handler HANDLER;

    static {
        // The thread is started once in the static initializer and is never quit; the second
        // argument is its priority.
        HandlerThread handlerThread = new HandlerThread("SyncNotification", 10);
        handlerThread.start();
        HANDLER = new Handler(handlerThread.getLooper());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive returns as soon as the Runnable is posted, and the captured context and intent
        // are used later on the handler thread.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Logger2 logger2 = SyncNotification.LOG;
                logger2.debug("::::::::SyncNotification::" + intent.getAction() + "::::::::::::::::", null);
                String action = intent.getAction();
                // sync state broadcasts and unhandled actions carry a sync status to parse
                boolean parseSyncStatus = false;
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(context, EvernoteService.class);
                // The sending account is copied into the service intent so that EvernoteService
                // works on that same account.
                Account account = AppGlobals.accountManager().getAccountFromIntent(intent);
                AppGlobals.accountManager().putAccountInIntent(serviceIntent, account);
                // Only SYNC_STARTED with indexing enabled reaches the else-if below. SYNC_STARTED
                // with indexing disabled falls through the whole chain to the final else, so its
                // status is still parsed.
                if (!"com.obnevio.action.SYNC_STARTED".equals(action) || !Settings.isSearchIndexingEnabled()) {
                    if ("com.obnevio.action.SYNC_DONE".equals(action) || "com.obnevio.action.SYNC_ERROR".equals(action)) {
                        if (Settings.isSearchIndexingEnabled()) {
                            // EXTRA_DELAY is always true on this path, and EXTRA_FORCED_RUN copies
                            // the sync's offline-searchable-changes flag, which is false when that
                            // extra is absent.
                            serviceIntent.setAction("com.obnevio.action.START_SEARCH_INDEXING").putExtra("EXTRA_DELAY", true).putExtra("EXTRA_FORCED_RUN", intent.getBooleanExtra("EXTRA_SYNC_OFFLINE_SEARCHABLE_CHANGES", false));
                            EvernoteService.submitIntent(serviceIntent);
                        }
                        // Done and error broadcasts have their status parsed whether or not
                        // indexing was requested.
                        parseSyncStatus = true;
                    } else if ("com.obnevio.action.SAVE_NOTE_DONE".equals(action)) {
                        // This refresh runs even with indexing disabled; only the per-note work
                        // below checks the setting.
                        SearchIndexHelper.refreshIndex(account, SearchIndexHelper.IndexScope.ALL, null);
                        if (Settings.isSearchIndexingEnabled()) {
                            String stringExtra = intent.getStringExtra("note_guid");
                            // note_type defaults to 1, so a save broadcast without the extra takes
                            // the indexNote branch.
                            int intExtra = intent.getIntExtra("note_type", 1);
                            if (intExtra == 2) {
                                if (Settings.isSearchIndexingEnabled()) {
                                    Cursor cursor = null;
                                    try {
                                        // Only a cached row for the guid is read. With no match,
                                        // moveToFirst is false and the index is left unchanged.
                                        cursor = account.getProvider().query(NotesContract.NoteTable.CONTENT_URI, new String[]{"title"}, "guid =? AND cached =?", new String[]{stringExtra, "1"}, null);
                                        if (cursor != null && cursor.moveToFirst()) {
                                            StringBuilder p = SearchIndexHelper.buildTitleKeywords(account, cursor.getString(0), stringExtra, false);
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("dirty", (Integer) 0);
                                            contentValues.put("keywords", p.toString());
                                            // The meta entry gets title keywords and the enml
                                            // entry gets content keywords, and both are written
                                            // with dirty set to 0.
                                            SearchIndexHelper.updateIndexEntry(account, stringExtra, contentValues, "note_guid =? AND content_id =?", new String[]{stringExtra, "meta"});
                                            ContentValues contentValues2 = new ContentValues();
                                            contentValues2.put("dirty", (Integer) 0);
                                            contentValues2.put("keywords", SearchIndexHelper.buildContentKeywords(account, stringExtra, false).toString());
                                            SearchIndexHelper.updateIndexEntry(account, stringExtra, contentValues2, "note_guid =? AND content_id =?", new String[]{stringExtra, "enml"});
                                        }
                                    } catch (Exception | Error ignored) {
                                        // indexing errors are ignored
                                    } finally {
                                        // The cursor is closed whether the query or either update
                                        // threw, and the catch above has already swallowed the
                                        // error.
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }
                                }
                            } else if (intExtra == 1) {
                                if (Settings.isSearchIndexingEnabled()) {
                                    Cursor cursor2 = null;
                                    try {
                                        cursor2 = account.getProvider().query(NotesContract.NoteTable.CONTENT_URI, new String[]{"title"}, "guid =? AND cached = 1", new String[]{stringExtra}, null);
                                        if (cursor2 != null && cursor2.moveToFirst()) {
                                            SearchIndexHelper.indexNote(account, cursor2.getString(0), stringExtra, true, false);
                                        }
                                    } catch (Exception | Error ignored) {
                                        // indexing errors are ignored
                                    } finally {
                                        if (cursor2 != null) {
                                            cursor2.close();
                                        }
                                    }
                                }
                            } else if (intExtra == 3) {
                                // Type 3 indexes by guid without a title query. Any other
                                // note_type value does nothing.
                                SearchIndexHelper.indexNoteByGuid(account, stringExtra);
                            }
                        }
                    } else if ("com.obnevio.action.SDCARD_CHANGED".equals(action)) {
                        SyncNotification.LOG.debug("++++++++++++++++++++++++++++++++++++++++++++++++++SDCARD_CHANGED", null);
                        // The four storage and database actions only log and show the screen; none
                        // of them sets parseSyncStatus.
                        SDCardChangedActivity.showIfNeeded(context, account, "com.obnevio.action.SDCARD_CHANGED", null);
                    } else if ("com.obnevio.action.DB_READ_ONLY".equals(action)) {
                        SyncNotification.LOG.debug("++++++++++++++++++++++++++++++++++++++++++++++++++DB_READ_ONLY", null);
                        SDCardChangedActivity.showIfNeeded(context, account, "com.obnevio.action.DB_READ_ONLY", null);
                    } else if ("com.obnevio.action.DB_OPEN_CREATION_FAILED".equals(action)) {
                        SyncNotification.LOG.debug("++++++++++++++++++++++++++++++++++++++++++++++++++DB_OPEN_CREATION_FAILED", null);
                        // Only this action passes a detail string, the intent's EXTRA_TEXT, and
                        // that string may be null.
                        SDCardChangedActivity.showIfNeeded(context, account, "com.obnevio.action.DB_OPEN_CREATION_FAILED", intent.getStringExtra("android.intent.extra.TEXT"));
                    } else if ("com.obnevio.action.DB_CORRUPTED".equals(action)) {
                        SyncNotification.LOG.debug("++++++++++++++++++++++++++++++++++++++++++++++++++DB_CORRUPTED", null);
                        SDCardChangedActivity.showIfNeeded(context, account, "com.obnevio.action.DB_CORRUPTED", null);
                    } else {
                        // Any action not matched above is treated as a sync-status broadcast.
                        parseSyncStatus = true;
                    }
                } else if (Settings.isSearchIndexingEnabled()) {
                    // Indexing is stopped when a sync starts, and the SYNC_DONE or SYNC_ERROR
                    // branch restarts it with a delay.
                    serviceIntent.setAction("com.obnevio.action.STOP_SEARCH_INDEXING");
                    EvernoteService.submitIntent(serviceIntent);
                    parseSyncStatus = true;
                }
                if (parseSyncStatus) {
                    try {
                        // Parse failures are logged here so the exception does not propagate out
                        // of the Runnable on the shared handler thread.
                        DisplayUtils.parseSyncStatus(intent);
                    } catch (Exception e) {
                        SyncNotification.LOG.error("Exception parsing sync status", e);
                    }
                }
            }
        });
    }
}

/*
 * Runs one-off data repairs on the current account's data: marking identities as same-business,
 * copying note restrictions into linked notes, and recomputing note and notebook sizes.
 * upgradeAfterMessageSyncSuccessful runs the first two. Each is guarded by a SharedPreferences
 * marker that is cleared or advanced only when its step returns true, so a failed step is retried
 * on a later call. The two repairs that return a boolean catch every exception, report and log it,
 * and return false instead of throwing. recomputeNoteSizesWithLocalValues works on the
 * SQLiteDatabase it is given.
 */
package com.evernote.provider.dbupgrade;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo2;
import com.evernote.PreferenceUtil;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.data.Converter;
import com.evernote.shared.data.QueryBuilder;
import com.evernote.shared.data.QueryExecutor;
import com.evernote.util.ErrorReporter;
import com.obnevio.login.AppGlobals;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MiscUpgrade {
    /**
     * Read once when the class loads; it gates the per-row debug log in fixIsSameBusiness.
     */
    private static final boolean DEBUG = AppGlobals.features().isDebug();

    protected static final Logger2 LOGGER;
    /**
     * Target for the stored MSG_UPGRADE_VERSION preference; a stored value below it makes
     * fixIsSameBusiness run again.
     */
    private final static int MSG_UPGRADE_VERSION = 1;

    static {
        String simpleName = MiscUpgrade.class.getSimpleName();
        LOGGER = new Logger2(simpleName, null);
    }

    /**
     * Sets same_business on identities whose user_id already appears with same_business=1 in
     * users. It first gathers those user ids, then walks identities that have a user_id and
     * same_business=0, and updates each matching one by user_id. It returns true when there is
     * nothing to do (no account info, no business account or no such users) and also when an
     * update touches other than one row; only an exception gives false.
     */
    public static boolean fixIsSameBusiness() {
        try {
            final com.evernote.client.AccountInfo accountInfo = AppGlobals.accountManager().getAccount().getInfo();
            if (accountInfo == null || !accountInfo.hasBusinessAccount()) {
                return true;
            }

            final Set<Integer> foundUserIds = new HashSet<>();
            Cursor cursor = null;
            try {
                cursor = AppGlobals.defaultAccount().getProvider().query(
                        NotesContract.Users.CONTENT_URI,
                        new String[] {"user_id"},
                        "same_business=1",
                        null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        foundUserIds.add(cursor.getInt(0));
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                    // Cleared so that, if the second query throws, the second finally does not
                    // close this cursor again.
                    cursor = null;
                }
            }

            if (foundUserIds.isEmpty()) {
                // there is no reason to go further
                return true;
            }

            try {
                final ContentValues values = new ContentValues();

                cursor = AppGlobals.defaultAccount().getProvider().query(
                        NotesContract.Identities.CONTENT_URI,
                        new String[] {"user_id"},
                        "user_id NOT NULL AND same_business=0",
                        null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        final int userId = cursor.getInt(0);
                        // Identities whose user is not marked same_business in users are left
                        // unchanged: with found ids {5, 9}, an identity with user_id 7 is skipped,
                        // while one with 9 is updated.
                        if (!foundUserIds.contains(userId)) {
                            continue;
                        }
                        values.clear();
                        values.put("same_business", Boolean.TRUE);

                        // Every identity row with this user_id is updated, so several rows sharing
                        // one id give a count above one and reach the error log below.
                        final String[] wheres = { Long.toString(userId) };
                        final int rowsUpdated = AppGlobals.defaultAccount().getProvider().update(
                                NotesContract.Identities.CONTENT_URI, values,
                                "user_id=?", wheres);

                        if (DEBUG) {
                            LOGGER.debug("Updated identity, rowsUpdated is " + rowsUpdated, null);
                        }

                        if (rowsUpdated != 1) {
                            LOGGER.error("Update of identity didn't go as expected.  RowsUpdated is " + rowsUpdated, null);
                            // but don't return false
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return true;

        } catch (Exception e) {
            ErrorReporter.reportException(e);
            LOGGER.error("error", e);
            return false;
        }
    }

    /**
     * For each notebook row, sets each of its notes' size to the local size the account's notes
     * helper computes from guid and content_length, and sets the notebook's size to the sum. For
     * example, notes computed at 100 and 250 give the notebook 350. A notebook with no notes gets
     * 0, and notes whose notebook_guid matches no notebook row are not updated.
     */
    public static void recomputeNoteSizesWithLocalValues(
            SQLiteDatabase db, Account account) {
        final List<String> notebookGuids = QueryExecutor.from(QueryBuilder.query("notebooks")
                .columns("guid")
                .execute(db)).toList(Converter.STRING);
        // Reads columns by name, so it depends on the query below selecting guid and
        // content_length.
        Converter<NoteMeta> converter = new Converter<NoteMeta>() {
            @Override
            @Nullable
            public NoteMeta convert(@NonNull Cursor cursor) {
                NoteMeta noteMeta = new NoteMeta();
                noteMeta.guid = cursor.getString(cursor.getColumnIndex("guid"));
                noteMeta.contentLength = cursor.getLong(cursor.getColumnIndex("content_length"));
                return noteMeta;
            }
        };

        // cv and stringBox are reused for every update and are cleared or overwritten before each
        // one.
        ContentValues cv = new ContentValues();
        String[] stringBox = new String[1];
        for (final String notebookGuid : notebookGuids) {
            long notebookLocalSize = 0;
            final List<NoteMeta> noteMetas = QueryExecutor.from(
                    QueryBuilder.query("notes")
                            .columns("guid", "content_length")
                            .where("notebook_guid=?")
                            .args(notebookGuid)
                            .execute(db)
            ).toList(converter);

            for (NoteMeta noteMeta : noteMetas) {
                long localContentSize = account.getNotesHelper().computeLocalSize(noteMeta.guid, noteMeta.contentLength, db);

                notebookLocalSize += localContentSize;
                cv.clear();
                cv.put("size", localContentSize);
                stringBox[0] = noteMeta.guid;
                db.update("notes", cv, "guid=?", stringBox);
            }
            cv.clear();
            cv.put("size", notebookLocalSize);
            stringBox[0] = notebookGuid;
            db.update("notebooks", cv, "guid=?", stringBox);
        }
    }

    /**
     * Runs two independent one-shot repairs. The restriction flag is removed only after
     * upgradeToVersion_97 succeeds, and the message marker is raised only after fixIsSameBusiness
     * succeeds. commit writes each change before returning, so the next call sees it.
     */
    public static void upgradeAfterMessageSyncSuccessful() {
        final SharedPreferences pref = PreferenceUtil.getPreferences(Evernote.getAppContext());
        final boolean fillRestrictions = pref.getBoolean("UPGRADE_6_1_FILL_NOTE_RESTRICTIONS", false);
        if (fillRestrictions) {
            if (upgradeToVersion_97()) {
                pref.edit().remove("UPGRADE_6_1_FILL_NOTE_RESTRICTIONS").commit();
            }
        }

        // A missing value reads as 0, which is below MSG_UPGRADE_VERSION, so without a stored
        // value fixIsSameBusiness is attempted.
        int upgradeVersion = pref.getInt("MSG_UPGRADE_VERSION", 0);
        if (upgradeVersion < MSG_UPGRADE_VERSION) {
            if (fixIsSameBusiness()) {
                pref.edit().putInt("MSG_UPGRADE_VERSION", MSG_UPGRADE_VERSION).commit();
            }
        }
    }

    /**
     * Copies note_restrictions from notes onto the linked_notes row with the same guid, for each
     * note whose restrictions are above 0, updating row by row by guid. Despite the LEFT JOIN, the
     * WHERE test on notes.note_restrictions drops linked notes with no matching note, since a
     * comparison with NULL is not true.
     */
    public  static boolean upgradeToVersion_97() {
        try {
            final SQLiteDatabase db = AppGlobals.accountManager().getAccount().getDatabaseHelper().getWritableDatabase();

            Cursor cursor = null;
            try {
                cursor = db.query("linked_notes LEFT JOIN notes ON notes.guid=linked_notes.guid",
                        new String[] {"notes.guid", "notes.note_restrictions"},
                        "notes.note_restrictions>?", new String[] {String.valueOf(0)},
                        null, null, null);

                final ContentValues values = new ContentValues();
                if (cursor != null && cursor.moveToFirst()) do {

                    final String noteGuid = cursor.getString(0);
                    final int restrictions = cursor.getInt(1);

                    values.clear();
                    values.put("note_restrictions", restrictions);
                    db.update("linked_notes", values, "guid=?", new String[] {noteGuid});
                } while (cursor.moveToNext());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return true;
        } catch (Exception e) {
            ErrorReporter.reportException(e);
            LOGGER.error("error", e);
            return false;
        }
    }
}

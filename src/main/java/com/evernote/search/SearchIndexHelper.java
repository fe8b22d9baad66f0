package com.evernote.search;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.Html;

import com.evernote.client.Account;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.FileCopyUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The offline keyword index of an account's notes, kept in the account's database table
 * "search_index": for each note a "meta" row (the title's keywords) and an "enml" row (the keywords of
 * its cached content), each with a dirty flag that tells the next refresh to index it again.
 */
public final class SearchIndexHelper {
    private static final Logger2 LOG = Logger2.forClass(SearchIndexHelper.class);
    private static final String TABLE = "search_index";

    /** Which notes a refresh goes through. */
    public enum IndexScope {
        /** the account's own notes and the linked notebooks' notes */
        ALL
    }

    private SearchIndexHelper() {
    }

    private static SQLiteDatabase database(Account account) {
        SQLiteDatabase db = account.databaseHelper().getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (note_guid TEXT NOT NULL, content_id TEXT NOT NULL,"
                + " linked INTEGER NOT NULL DEFAULT 0, keywords TEXT, dirty INTEGER NOT NULL DEFAULT 1,"
                + " PRIMARY KEY (note_guid, content_id))");
        return db;
    }

    /**
     * Indexes the cached notes of the scope that have no entries yet or a dirty one, and drops the
     * entries of notes that are gone; stops early when the signal (may be null) is cancelled.
     */
    public static synchronized void refreshIndex(Account account, IndexScope scope, FileCopyUtil.CancelSignal cancel) {
        try {
            refresh(account, cancel);
        } catch (RuntimeException e) {
            LOG.error("refreshIndex failed", e);
        }
    }

    private static void refresh(Account account, FileCopyUtil.CancelSignal cancel) {
        SQLiteDatabase db = database(account);
        Set<String> clean = new HashSet<>();
        Set<String> indexed = new HashSet<>();
        try (Cursor c = db.query(TABLE, new String[]{"note_guid", "max(dirty)"}, null, null, "note_guid", null, null)) {
            while (c.moveToNext()) {
                indexed.add(c.getString(0));
                if (c.getInt(1) == 0) {
                    clean.add(c.getString(0));
                }
            }
        }
        Set<String> present = new HashSet<>();
        for (boolean linked : new boolean[]{false, true}) {
            Uri uri = linked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
            Cursor c = account.getProvider().query(uri, new String[]{"guid", "title"}, "cached = 1", null, null);
            if (c == null) {
                continue;
            }
            try {
                while (c.moveToNext()) {
                    if (cancel != null && cancel.isCancelled()) {
                        return;
                    }
                    String guid = c.getString(0);
                    present.add(guid);
                    if (!clean.contains(guid)) {
                        indexNote(account, c.getString(1), guid, true, linked);
                    }
                }
            } finally {
                c.close();
            }
        }
        for (String guid : indexed) {
            if (!present.contains(guid)) {
                db.delete(TABLE, "note_guid = ?", new String[]{guid});
            }
        }
    }

    /** The distinct lower-cased words of the note's title, space-separated. */
    public static StringBuilder buildTitleKeywords(Account account, String title, String noteGuid, boolean linked) {
        return keywords(title);
    }

    /** The distinct lower-cased words of the note's cached ENML content (tags dropped), space-separated. */
    public static StringBuilder buildContentKeywords(Account account, String noteGuid, boolean linked) {
        try {
            File file = new File(account.fileStore().getNotePath(noteGuid, linked, false), "content.enml");
            if (file.isFile()) {
                String enml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                return keywords(Html.fromHtml(enml.replaceAll("<[^>]*>", " "), Html.FROM_HTML_MODE_LEGACY).toString());
            }
        } catch (Exception e) {
            LOG.error("buildContentKeywords - " + noteGuid, e);
        }
        return new StringBuilder();
    }

    private static StringBuilder keywords(String text) {
        Set<String> words = new LinkedHashSet<>();
        for (String word : (text == null ? "" : text.toLowerCase(Locale.ROOT)).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return new StringBuilder(String.join(" ", words));
    }

    /** Updates the note's entries that the selection names; how many were updated. */
    public static synchronized int updateIndexEntry(Account account, String noteGuid, ContentValues values, String selection, String[] selectionArgs) {
        return database(account).update(TABLE, values, selection, selectionArgs);
    }

    /**
     * Writes both entries of the note, clean; with {@code replace} false a note that already has
     * entries keeps them.
     */
    public static synchronized void indexNote(Account account, String title, String noteGuid, boolean replace, boolean linked) {
        SQLiteDatabase db = database(account);
        int conflict = replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE;
        db.insertWithOnConflict(TABLE, null, entry(noteGuid, "meta", linked, buildTitleKeywords(account, title, noteGuid, linked)), conflict);
        db.insertWithOnConflict(TABLE, null, entry(noteGuid, "enml", linked, buildContentKeywords(account, noteGuid, linked)), conflict);
    }

    private static ContentValues entry(String noteGuid, String contentId, boolean linked, StringBuilder keywords) {
        ContentValues values = new ContentValues();
        values.put("note_guid", noteGuid);
        values.put("content_id", contentId);
        values.put("linked", linked ? 1 : 0);
        values.put("keywords", keywords.toString());
        values.put("dirty", 0);
        return values;
    }

    /** Indexes the note (own or linked) again, looked up by its guid alone. */
    public static void indexNoteByGuid(Account account, String noteGuid) {
        for (boolean linked : new boolean[]{false, true}) {
            Uri uri = linked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
            Cursor c = account.getProvider().query(uri, new String[]{"title"}, "guid = ?", new String[]{noteGuid}, null);
            if (c == null) {
                continue;
            }
            try {
                if (c.moveToFirst()) {
                    indexNote(account, c.getString(0), noteGuid, true, linked);
                    return;
                }
            } finally {
                c.close();
            }
        }
    }
}

package com.evernote.client;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the files of a note that are not on the device yet ("cached" 0 in "resources", or in
 * "linked_resources" for business notes) from the service into the note's resource directory,
 * each file named by its hash.
 */
public class ResourceDownloader {

    private final Account account;

    public ResourceDownloader(Account account) {
        this.account = account;
    }

    /**
     * Downloads the note's missing files and marks them as on the device. {@code notebookGuid} is the
     * notebook the note is in now; the account's one session reaches the files of every notebook.
     */
    public void download(String noteGuid, String notebookGuid, boolean business) throws Exception {
        String table = business ? "linked_resources" : "resources";
        SQLiteDatabase db = account.databaseHelper().getWritableDatabase();
        List<String[]> missing = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT guid, hash FROM " + table + " WHERE note_guid=? AND cached=0",
                new String[] {noteGuid})) {
            while (cursor.moveToNext()) {
                missing.add(new String[] {cursor.getString(0), cursor.getString(1)});
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        BaseEvernoteClient session = EvernoteService.getSessionForAccount(account);
        String dir = account.fileStore().getResourceDir(noteGuid, business, true);
        for (String[] resource : missing) {
            try (OutputStream out = new FileOutputStream(new File(dir, resource[1]))) {
                session.readResource(session.getShardBase() + "res/" + resource[0], out);
            }
            ContentValues values = new ContentValues();
            values.put("cached", 1);
            db.update(table, values, "guid=?", new String[] {resource[0]});
        }
    }
}

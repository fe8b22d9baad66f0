package com.evernote.provider;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evernote.client.Account;
import com.evernote.publicinterface.NotesContract;
import com.obnevio.login.AppGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The per-account cache of note thumbnails, one PNG file per note guid. */
public final class NoteCacheManager {
    private NoteCacheManager() {
    }

    /** The account's thumbnail directory. */
    public static File getThumbnailDir(Account account) {
        File dir = new File(AppGlobals.getAppContext().getCacheDir(), "thumbnails/" + account.getUserId());
        dir.mkdirs();
        return dir;
    }

    public static Bitmap getThumbnail(String guid, Account account) {
        File file = new File(getThumbnailDir(account), guid + ".png");
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void saveThumbnail(String guid, Bitmap bitmap, Account account) {
        try (OutputStream out = new FileOutputStream(new File(getThumbnailDir(account), guid + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            AppGlobals.getLogger().error("saveThumbnail", e);
        }
    }

    /** Deletes the thumbnails of notes the account no longer has. */
    public static void cleanCache(Account account) {
        File[] files = getThumbnailDir(account).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String guid = file.getName().replace(".png", "");
            if (!noteExists(account, NotesContract.Notes.CONTENT_URI, guid)
                    && !noteExists(account, NotesContract.LinkedNotes.CONTENT_URI, guid)) {
                file.delete();
            }
        }
    }

    private static boolean noteExists(Account account, android.net.Uri uri, String guid) {
        Cursor cursor = account.getProvider().query(uri, new String[] {"guid"}, "guid=?", new String[] {guid}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}

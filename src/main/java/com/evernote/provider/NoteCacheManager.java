package com.evernote.provider;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import android.content.Context;

import com.evernote.client.Account;
import com.evernote.util.FileCopyUtil;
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

    /** Drops the cached thumbnails of every account after the storage moved, unless told to keep them. */
    public static void resetCacheState(boolean keepThumbnails) {
        if (!keepThumbnails) {
            FileCopyUtil.deleteRecursively(new File(AppGlobals.getAppContext().getCacheDir(), "thumbnails"));
        }
    }

    /** Empties the account's thumbnail cache, stopping early when the signal says so. */
    public static void clearCache(Context context, Account account, boolean keepRecent, FileCopyUtil.CancelSignal cancel) {
        File[] files = getThumbnailDir(account).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (cancel != null && cancel.isCancelled()) {
                return;
            }
            file.delete();
        }
    }

    /** Moves the file into the app's trash directory (deleted on the next cleanup); false when it could not. */
    public static boolean moveToTrash(File file, FileCopyUtil.CancelSignal cancel) {
        File trash = new File(AppGlobals.getAppContext().getCacheDir(), "trash");
        trash.mkdirs();
        return file.renameTo(new File(trash, System.currentTimeMillis() + "_" + file.getName()));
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

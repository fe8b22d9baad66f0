package com.evernote.storage;

import com.obnevio.login.AppGlobals;

import java.io.File;

/** Sizes of the app's storage directories, for moving the user's data between them. */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** The bytes in the directory tree; counting stops once it passes [limit]. */
    public static long getDirectorySize(File dir, long limit) {
        if (dir == null) {
            return 0;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return dir.length();
        }
        long size = 0;
        for (File file : files) {
            size += file.isDirectory() ? getDirectorySize(file, limit - size) : file.length();
            if (size > limit) {
                break;
            }
        }
        return size;
    }

    /** The internal storage has room for the data on the external storage. */
    public static boolean canMoveUserData() {
        File external = AppGlobals.getAppContext().getExternalFilesDir(null);
        long free = AppGlobals.getAppContext().getFilesDir().getUsableSpace();
        return getDirectorySize(external, free) < free;
    }
}

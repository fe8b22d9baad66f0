package com.evernote.provider;

import com.evernote.client.Account;

import java.io.File;

/** Removes the empty thumbnail files an interrupted write left in the account's notes. */
public final class ThumbnailCompactor {
    private ThumbnailCompactor() {
    }

    public static void compact(Account account) {
        for (File file : NoteCacheManager.thumbnailFiles(account)) {
            if (file.length() == 0) {
                file.delete();
            }
        }
    }
}

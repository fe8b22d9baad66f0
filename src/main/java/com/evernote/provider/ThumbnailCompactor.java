package com.evernote.provider;

import com.evernote.client.Account;

import java.io.File;

/** Removes the empty thumbnail files an interrupted write left in the account's thumbnail cache. */
public final class ThumbnailCompactor {
    private ThumbnailCompactor() {
    }

    public static void compact(Account account) {
        File[] files = NoteCacheManager.getThumbnailDir(account).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.length() == 0) {
                file.delete();
            }
        }
    }
}

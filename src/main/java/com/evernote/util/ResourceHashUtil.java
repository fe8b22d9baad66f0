package com.evernote.util;

import android.content.Context;
import android.net.Uri;

import com.evernote.note.composer.draft.DraftManager;

import java.io.IOException;

/** The content hash of a note's resource. */
public final class ResourceHashUtil {

    private ResourceHashUtil() {
    }

    /** Hashes the resource's data under the note's draft lock, so a save of the note can't change it meanwhile. */
    public static byte[] getResourceHash(String noteGuid, Context context, Uri uri) throws IOException {
        DraftManager.getInstance().lockNote(noteGuid);
        try {
            return FileCopyUtil.computeHash(context, uri);
        } finally {
            DraftManager.getInstance().unlockNote(noteGuid);
        }
    }
}

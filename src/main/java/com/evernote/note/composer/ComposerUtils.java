package com.evernote.note.composer;

import android.net.Uri;

import com.evernote.publicinterface.PublicNoteUrl;

/** Checks on what is shared into a new note. */
public final class ComposerUtils {

    private ComposerUtils() {
    }

    /** A shared note's own link is opened as that note, never clipped as a page. */
    public static boolean isExcludedUrl(String url) {
        return url != null && PublicNoteUrl.isValidNoteUri(Uri.parse(url));
    }
}

package com.evernote.shared.editor.checks;

import android.text.TextUtils;

/** Checks on a note's stored content. */
public final class NoteContentChecker {

    private NoteContentChecker() {
    }

    /** A note whose content has no hash never arrived whole: its content is not to be trusted. */
    public static boolean isCorrupted(String contentHash) {
        return TextUtils.isEmpty(contentHash);
    }
}

package com.evernote.note.composer.draft;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * The files a composer wrote a draft of the note to: its ENML and, when ink was included, the ink
 * document.
 */
public class DraftFiles {

    public final Uri enmlUri;
    @Nullable
    public final Uri ydocUri;

    public DraftFiles(Uri enmlUri, @Nullable Uri ydocUri) {
        this.enmlUri = enmlUri;
        this.ydocUri = ydocUri;
    }
}

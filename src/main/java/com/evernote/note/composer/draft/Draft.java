package com.evernote.note.composer.draft;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.evernote.publicinterface.NotesContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The editable copy of a note's content. It reads the note's content file once and writes it
 * back, with the title, when saved.
 */
public class Draft {

    /** Which copy wins when a draft and the note as last synced differ. */
    public enum DraftSourceType {
        /** The draft on this device. */
        TAKE_LOCAL
    }

    private final DraftNote note;
    private String content;
    private boolean dirty;

    public Draft(DraftNote note) {
        this.note = note;
    }

    public DraftNote getNote() {
        return note;
    }

    /** The content (ENML); empty when the note has no content file yet. */
    public synchronized String getContent() {
        if (content == null) {
            try {
                content = read(note.getContentFile());
            } catch (IOException e) {
                return "";
            }
        }
        return content;
    }

    public synchronized void setContent(String content) {
        if (!TextUtils.equals(this.content, content)) {
            this.content = content;
            dirty = true;
        }
    }

    public synchronized boolean isDirty() {
        return dirty;
    }

    /** Where the note came from (web clip, widget ...), "" when unknown. */
    public String getNoteSourceType() {
        String source = note.getSource();
        return source == null ? "" : source;
    }

    /**
     * Writes the content file and marks the note's row changed with its title and the content's
     * length and hash; returns the file.
     */
    public synchronized File save(String title) throws IOException {
        File file = note.getContentFile();
        String text = content != null ? content : read(file);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        ContentValues values = new ContentValues();
        values.put("content_length", bytes.length);
        values.put("content_hash", com.evernote.common.util.HashUtils.toHex(com.evernote.common.util.HashUtils.hash(text)));
        if (title != null) {
            values.put("title", title);
            note.getMetadata().setTitle(title);
        }
        values.put("dirty", 1);
        values.put("updated", System.currentTimeMillis());
        Uri uri = note.isLinked() ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
        note.getAccount().getProvider().update(uri, values, "guid=?", new String[] {note.getGuid()});
        dirty = false;
        return file;
    }

    private static String read(File file) throws IOException {
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        }
    }
}

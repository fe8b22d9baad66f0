/*
 * Streams an ENEX document through an XmlPullParser and fills an EnexNote for each note element
 * directly under the root. At that note's end tag it saves the note through save, which runs a
 * DraftSaveTask into the notebook that the context picks. importEnex tracks element depth so it
 * can tell note elements from the fields inside them. Each other element inside a note becomes a
 * field, and its text is stored on its end tag. save reports success through the task's onSaved
 * callback, and importEnex counts the saved notes or stops at the first failure when stopOnError
 * is set.
 */
package com.evernote.util;

import android.util.Xml;

import com.evernote.Evernote;
import com.evernote.note.composer.draft.DraftCallback;
import com.evernote.note.composer.draft.DraftNoteBuilder;
import com.evernote.note.composer.draft.DraftSaveTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Imports the notes of an ENEX file (an en-export document) into the notebook of the import
 * context: each note is saved as a new note with its title, its ENML content, its source url and
 * its author.
 */
public class EnexImporter {

    /** Hears each note the import saved. */
    public interface Listener {
        /**
         * noteGuid is the uuid that save generated for the new note before saving it.
         */
        void onNoteImported(String noteGuid, String title);
    }

    private final boolean stopOnError;
    private final boolean requestSync;
    private final Listener listener;

    /**
     * @param stopOnError a note that fails to save ends the import (else the next note is tried)
     * @param requestSync a sync is asked for after each saved note
     * @param listener    told of each saved note; may be null
     */
    public EnexImporter(boolean stopOnError, boolean requestSync, Listener listener) {
        this.stopOnError = stopOnError;
        this.requestSync = requestSync;
        this.listener = listener;
    }

    /** Reads the ENEX document and saves its notes; returns how many were saved. */
    public int importEnex(InputStream stream, EnexImportContext context) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, getName returns the tag as written, so the names can be compared
        // with plain strings.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser detect it from the document itself.
        parser.setInput(stream, null);
        int imported = 0;
        EnexNote note = null;
        String field = null;
        StringBuilder text = new StringBuilder();
        // Depth of the current element: 1 is the root and 2 its children, where note elements are
        // expected.
        int depth = 0;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    depth++;
                    // Only a note at depth 2 starts a note; a note element nested deeper, inside a
                    // note, is read as a field that EnexNote.set ignores.
                    if ("note".equals(parser.getName()) && depth == 2) {
                        note = new EnexNote();
                    } else if (note != null) {
                        // Starting any element inside a note clears the buffer. An element nested
                        // in a field replaces that field, so only the innermost text is kept, and
                        // the outer field then gets no value.
                        field = parser.getName();
                        text.setLength(0);
                    }
                    break;
                case XmlPullParser.TEXT:
                case XmlPullParser.CDSECT:
                    // Text outside a field is dropped, such as whitespace between elements or text
                    // outside notes.
                    if (field != null) {
                        text.append(parser.getText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (note != null && "note".equals(parser.getName()) && depth == 2) {
                        if (save(note, context)) {
                            imported++;
                        } else if (stopOnError) {
                            // Notes saved before the failing one stay saved, and their count is
                            // returned.
                            return imported;
                        }
                        // Cleared so elements between this note and the next are not read as its
                        // fields.
                        note = null;
                    } else if (note != null && field != null) {
                        note.set(field, text.toString());
                        // Reset so whitespace after the end tag is not added to the next field's
                        // text.
                        field = null;
                    }
                    // Lowered after the checks, so a note's own end tag is still seen at depth 2.
                    depth--;
                    break;
                default:
                    break;
            }
        }
        return imported;
    }

    private boolean save(final EnexNote note, final EnexImportContext context) {
        // The guid is made here so it can be passed both to the task and to the listener. saved is
        // a one-element array because the anonymous callback cannot assign a captured local.
        final String guid = Evernote.generateUuid();
        final boolean[] saved = {false};
        new DraftSaveTask(context.context, guid, context.getTargetNotebookGuid(), context.isLinked(), true,
                new DraftCallback() {
                    @Override
                    public void applyDraftSettings(DraftNoteBuilder builder) {
                        builder.setTitle(note.title)
                                .setSourceUrl(note.sourceUrl)
                                .setSourceApp(note.sourceApp != null ? note.sourceApp : context.sourceApp)
                                .setAuthor(note.author != null ? note.author : context.author);
                    }

                    @Override
                    public String getContentText() {
                        return note.content;
                    }

                    @Override
                    public void onNoteSaved(DraftNoteBuilder builder) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean isSyncable() {
                        return requestSync;
                    }

                    @Override
                    public boolean isAutoSave() {
                        return false;
                    }

                    @Override
                    public void onSaved(String errorMessage, String noteGuid, boolean guidChanged) {
                        // A null error message means success; the returned guid and guidChanged
                        // are not used.
                        saved[0] = errorMessage == null;
                    }
                }, context.account).save();
        // Read as soon as save() returns, so it stays false unless onSaved has run by then.
        if (saved[0] && listener != null) {
            listener.onNoteImported(guid, note.title);
        }
        return saved[0];
    }

    /** The fields of one note of the file that the import keeps. */
    private static final class EnexNote {
        String title;
        String content;
        String sourceUrl;
        String sourceApp;
        String author;

        /**
         * Any other element name is ignored, and a field that appears twice keeps its last value.
         */
        void set(String field, String value) {
            switch (field) {
                case "title":
                    title = value;
                    break;
                case "content":
                    content = value;
                    break;
                case "source-url":
                    sourceUrl = value;
                    break;
                case "source-application":
                    sourceApp = value;
                    break;
                case "author":
                    author = value;
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Adds nothing to NewNoteActivity; it runs that activity's behaviour under another class name.
 */
package com.evernote.note.composer;

public class NoteActivity extends NewNoteActivity {
}

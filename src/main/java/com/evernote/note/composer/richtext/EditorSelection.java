package com.evernote.note.composer.richtext;

public class EditorSelection {
}

package com.evernote.note.composer.richtext;

public interface EditorCallback {
}

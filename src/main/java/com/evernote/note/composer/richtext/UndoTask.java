package com.evernote.note.composer.richtext;

/**
 * Posted by the undo shortcut: steps the composer's undo history back once the key event has been
 * dispatched.
 */
public class UndoTask implements Runnable {

    private final RichTextComposer<?> composer;

    public UndoTask(RichTextComposer<?> composer) {
        this.composer = composer;
    }

    @Override
    public void run() {
        composer.getUndoHistory().undo();
    }
}

package com.evernote.note.composer.richtext;

/**
 * Posted by the redo shortcut: steps the composer's undo history forward once the key event has been
 * dispatched.
 */
public class RedoTask implements Runnable {

    private final RichTextComposer<?> composer;

    public RedoTask(RichTextComposer<?> composer) {
        this.composer = composer;
    }

    @Override
    public void run() {
        composer.getUndoHistory().redo();
    }
}

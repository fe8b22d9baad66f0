/*
 * Runnable holding a fragment and an event; when run it asks the fragment to clear editor focus
 * using the event's thread list. The event has to be a MindMapBlockMenuEvent, or the cast throws
 * ClassCastException.
 */
package com.obnevio.verse.editor.dialog;

import com.obnevio.verse.editor.ce.event.CeEvent;
import com.obnevio.verse.editor.ce.event.MindMapBlockMenuEvent;
import com.obnevio.verse.editor.fragment.SuperNoteFragment;

public final class MindMapMenuRunnable implements Runnable {
    public final CeEvent event;
    public final SuperNoteFragment fragment;

    public MindMapMenuRunnable(SuperNoteFragment superNoteFragment, CeEvent ceEvent) {
        this.fragment = superNoteFragment;
        this.event = ceEvent;
    }

    @Override
    public final void run() {
        SuperNoteFragment superNoteFragment = this.fragment;
        CeEvent ceEvent = this.event;
        // A null fragment turns the run into a no-op without casting the event.
        if (superNoteFragment != null) {
            superNoteFragment.clearEditorFocus(((MindMapBlockMenuEvent) ceEvent).getThreadList());
        }
    }
}

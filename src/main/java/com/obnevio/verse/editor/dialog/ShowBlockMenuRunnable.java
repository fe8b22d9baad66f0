/*
 * Runnable holding a fragment and an event; when run it asks the fragment to clear editor focus
 * using the event's thread list. The event must really be a ShowBlockMenuEvent, or the cast throws
 * ClassCastException.
 */
package com.obnevio.verse.editor.dialog;

import com.obnevio.verse.editor.ce.event.CeEvent;
import com.obnevio.verse.editor.ce.event.ShowBlockMenuEvent;
import com.obnevio.verse.editor.fragment.SuperNoteFragment;

public final class ShowBlockMenuRunnable implements Runnable {
    public final CeEvent event;
    public final SuperNoteFragment fragment;

    public ShowBlockMenuRunnable(SuperNoteFragment superNoteFragment, CeEvent ceEvent) {
        this.fragment = superNoteFragment;
        this.event = ceEvent;
    }

    @Override
    public final void run() {
        SuperNoteFragment superNoteFragment = this.fragment;
        CeEvent ceEvent = this.event;
        // A null fragment makes the run a no-op, so the event is never cast.
        if (superNoteFragment != null) {
            superNoteFragment.clearEditorFocus(((ShowBlockMenuEvent) ceEvent).getThreadList());
        }
    }
}

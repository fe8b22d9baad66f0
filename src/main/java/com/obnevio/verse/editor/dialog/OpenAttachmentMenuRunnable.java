/*
 * Runnable holding a fragment and an event; when run it has the fragment clear editor focus with
 * the event's thread list. The event must actually be an OpenAttachmentMenuEvent, or the cast
 * throws ClassCastException.
 */
package com.obnevio.verse.editor.dialog;

import com.obnevio.verse.editor.ce.event.CeEvent;
import com.obnevio.verse.editor.ce.event.OpenAttachmentMenuEvent;
import com.obnevio.verse.editor.fragment.SuperNoteFragment;

public final class OpenAttachmentMenuRunnable implements Runnable {
    public final CeEvent event;
    public final SuperNoteFragment fragment;

    public OpenAttachmentMenuRunnable(SuperNoteFragment superNoteFragment, CeEvent ceEvent) {
        this.fragment = superNoteFragment;
        this.event = ceEvent;
    }

    @Override
    public final void run() {
        SuperNoteFragment superNoteFragment = this.fragment;
        CeEvent ceEvent = this.event;
        // When the fragment is null the run does nothing and the event is never cast.
        if (superNoteFragment != null) {
            superNoteFragment.clearEditorFocus(((OpenAttachmentMenuEvent) ceEvent).getThreadList());
        }
    }
}

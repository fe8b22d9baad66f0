package com.evernote.skitchkit.views.state.messages;

/**
 * Sent by the editor state to its observers when full-screen text editing starts or ends.
 */
public class EditingTextFullScreenChangedMessage {
    public final boolean editing;

    public EditingTextFullScreenChangedMessage(boolean editing) {
        this.editing = editing;
    }
}

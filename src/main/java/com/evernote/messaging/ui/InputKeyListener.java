/*
 * Handles key-down events in the field's typing area. Returning true consumes the key, so the edit
 * text does not handle it itself.
 */
package com.evernote.messaging.ui;

import android.view.KeyEvent;
import android.view.View;

/** Delete on an empty field removes the last recipient; Enter takes the typed text. */
class InputKeyListener implements View.OnKeyListener {
    private final RecipientField field;

    InputKeyListener(RecipientField field) {
        this.field = field;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // With chosen recipients [a, b] and nothing typed, Delete removes b. With text typed,
        // Delete edits the text as usual.
        if (keyCode == KeyEvent.KEYCODE_DEL && field.bubbleField.getText().length() == 0 && !field.recipients.isEmpty()) {
            field.removeRecipient(field.recipients.get(field.recipients.size() - 1));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            field.commitPending();
            return true;
        }
        return false;
    }
}

package com.evernote.messaging.ui;

import android.view.View;

import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.ui.bubblefield.BubbleField;
import com.obnevio.verse.R;

/** A tap on a recipient bubble removes that recipient; a tap on the end bubble goes back to typing. */
class BubbleActionListener implements BubbleField.ActionListener<RecipientItem> {
    private final RecipientField field;

    BubbleActionListener(RecipientField field) {
        this.field = field;
    }

    @Override
    public void onAction(RecipientItem item, View view) {
        if (item != null && view.getId() == R.id.bubble) {
            field.removeRecipient(item);
        } else {
            field.bubbleField.getEditText().requestFocus();
        }
    }
}

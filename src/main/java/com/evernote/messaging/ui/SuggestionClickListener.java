/*
 * Turns a tap on a suggestion row into an action. A RecipientItem, or every RecipientItem inside a
 * List, is added to the field, while a ContactEntry goes to the activity listener. After any of
 * these the typed text is cleared and the suggestions hidden. Other row types change nothing.
 */
package com.evernote.messaging.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evernote.messaging.ContactEntry;
import com.evernote.messaging.recipient.RecipientItem;

import java.util.List;

/** A tap on a suggestion: a person becomes a recipient, an existing thread is handed to the screen. */
class SuggestionClickListener implements AdapterView.OnItemClickListener {
    private final RecipientField field;

    SuggestionClickListener(RecipientField field) {
        this.field = field;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof RecipientItem) {
            RecipientItem recipient = (RecipientItem) item;
            // A disabled recipient returns before the text is cleared, so the suggestions stay
            // open.
            if (recipient.mProvider != null && recipient.mProvider.isDisabled(recipient)) {
                return;
            }
            field.addRecipient(recipient);
        } else if (item instanceof ContactEntry) {
            if (field.activityListener != null) {
                field.activityListener.onContactSelected((ContactEntry) item);
            }
        } else if (item instanceof List) {
            // Entries of other types in the list are skipped.
            for (Object entry : (List<?>) item) {
                if (entry instanceof RecipientItem) {
                    field.addRecipient((RecipientItem) entry);
                }
            }
        } else {
            return;
        }
        field.bubbleField.getEditText().setText("");
        field.setSuggestionsVisible(false);
    }
}

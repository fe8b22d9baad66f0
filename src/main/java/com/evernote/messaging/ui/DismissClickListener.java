package com.evernote.messaging.ui;

import android.view.View;

/** The modal field's dismiss button: takes the typed text and asks the screen to finish picking. */
class DismissClickListener implements View.OnClickListener {
    private final RecipientField field;

    DismissClickListener(RecipientField field) {
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        field.commitText();
        field.setSuggestionsVisible(false);
        if (field.activityListener != null) {
            field.activityListener.onCompletionRequested();
        }
    }
}

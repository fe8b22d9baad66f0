package com.evernote.messaging.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's action key: takes the typed text, or with nothing typed asks the screen to finish picking. */
class InputEditorActionListener implements TextView.OnEditorActionListener {
    private final RecipientField field;

    InputEditorActionListener(RecipientField field) {
        this.field = field;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (field.bubbleField.getText().length() == 0) {
            if (field.activityListener != null) {
                field.activityListener.onCompletionRequested();
            }
        } else {
            field.commitPending();
        }
        return true;
    }
}

package com.evernote.messaging.ui;

import android.view.View;

/** Focus of the typing area: shows or hides the suggestions and tells the screen. */
class InputFocusListener implements View.OnFocusChangeListener {
    private final RecipientField field;

    InputFocusListener(RecipientField field) {
        this.field = field;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        field.handleFocusChange(v, hasFocus);
        if (field.activityListener != null) {
            field.activityListener.onInputFocusChanged(hasFocus);
        }
    }
}

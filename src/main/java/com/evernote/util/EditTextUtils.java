package com.evernote.util;

import android.widget.EditText;

/** Helpers for the app's text fields. */
public final class EditTextUtils {

    private EditTextUtils() {
    }

    /** Puts the text in the field with the cursor after it. */
    public static void setText(EditText editText, String text) {
        editText.setText(text);
        if (text != null) {
            editText.setSelection(editText.getText().length());
        }
    }
}

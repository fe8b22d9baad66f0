/*
 * Only afterTextChanged acts; the other two callbacks do nothing. After each edit it reads the
 * text's final character, and on a separator it passes all the text before it to addEmail.
 */
package com.evernote.ui.notebook;

import android.text.Editable;
import android.text.TextWatcher;

/** A comma, semicolon or space typed after an address queues that address as a recipient. */
final class TextChangeWatcher implements TextWatcher {
    private final NotebookShareActivity activity;

    TextChangeWatcher(NotebookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int last = s.length() - 1;
        if (last > 0 && ",; ".indexOf(s.charAt(last)) >= 0) {
            activity.addEmail(s.subSequence(0, last).toString());
        }
    }
}

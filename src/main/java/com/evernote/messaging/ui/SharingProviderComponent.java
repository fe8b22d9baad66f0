package com.evernote.messaging.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the field: text ending in a separator (comma, semicolon, space) becomes a recipient;
 * otherwise the suggestions are filtered (debounced) for the text. The field's own watcher is told too.
 */
class SharingProviderComponent implements TextWatcher {
    private final RecipientField field;

    SharingProviderComponent(RecipientField field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (field.textWatcher != null) {
            field.textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (field.textWatcher != null) {
            field.textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.length() > 0 && field.parseAndAddText(text, false)) {
            return;
        }
        field.updateSuggestionVisibility(s);
        if (field.debouncer != null) {
            field.debouncer.schedule(text);
        }
        if (field.textWatcher != null) {
            field.textWatcher.afterTextChanged(s);
        }
    }
}

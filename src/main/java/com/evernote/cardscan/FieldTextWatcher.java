/*
 * Copies each edit of a card field's text box into its ContactNoteDataField and marks it
 * user-modified; createFieldView attaches one to each editable row.
 */
package com.evernote.cardscan;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps what is typed into a card field's row in the field (and in its entry's field, when that is another copy). */
class FieldTextWatcher implements TextWatcher {

    private final CardscanViewHelper helper;
    private final ContactNoteDataField field;
    private final CardscanViewHelper.NoteFieldEntry entry;

    FieldTextWatcher(CardscanViewHelper helper, ContactNoteDataField field, CardscanViewHelper.NoteFieldEntry entry) {
        this.helper = helper;
        this.field = field;
        this.entry = entry;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = s.toString();
        // An event that leaves the text equal to the stored value does not mark the field as
        // modified.
        if (value.equals(field.getValue())) {
            return;
        }
        field.setValue(value);
        field.setUserModified(true);
        // The entry's field is written only when it is another object; entryOf matches fields by
        // identity, so for rows made by createFieldView this is skipped.
        if (entry != null && entry.field != field) {
            entry.field.setValue(value);
            entry.field.setUserModified(true);
        }
    }
}

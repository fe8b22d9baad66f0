/*
 * After every edit, passes the full current text of an EditTextContainerView's field to that view,
 * which sets its clear button from it.
 */
package com.evernote.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows the clear button of an EditTextContainerView while its field holds text. */
final class EditTextWatcher implements TextWatcher {

    final EditTextContainerView view;

    EditTextWatcher(EditTextContainerView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The view is told only once the edit is complete; the two earlier callbacks are left
        // empty.
        view.updateClearButton(s);
    }
}

package com.evernote.ui.widget;

import android.view.View;

/** Empties the field of an EditTextContainerView when its clear button is tapped. */
final class ClearClickListener implements View.OnClickListener {

    final EditTextContainerView view;

    ClearClickListener(EditTextContainerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.clearText();
    }
}

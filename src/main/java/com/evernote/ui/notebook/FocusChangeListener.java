package com.evernote.ui.notebook;

import android.view.View;

import com.evernote.util.StringUtils2;

/** Leaving the address input queues a valid address left typed in it. */
final class FocusChangeListener implements View.OnFocusChangeListener {
    private final NotebookShareActivity activity;

    FocusChangeListener(NotebookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String typed = activity.getBubbleField().getText().toString();
        if (!hasFocus && StringUtils2.isValidEmail(typed)) {
            activity.addEmail(typed);
        }
    }
}

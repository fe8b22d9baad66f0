package com.evernote.ui;

import android.view.View;

/**
 * The formatting bar's arrow: a click scrolls the bar all the way toward the side the arrow
 * points to; the arrow stays disabled until the bar has been scrolled.
 */
class FormattingBarArrowClickListener implements View.OnClickListener {
    private final FormattingBar bar;

    FormattingBarArrowClickListener(FormattingBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.editorScrollView == null) {
            return;
        }
        bar.arrowText.setEnabled(false);
        bar.editorScrollView.fullScroll(bar.scrollDirection == 1 ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
        bar.editorScrollView.post(bar.enableArrowRunnable);
    }
}

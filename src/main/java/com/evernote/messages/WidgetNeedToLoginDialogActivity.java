/*
 * Tells the user that the widget needs a signed-in account, showing a title and message on a white
 * background and one button that closes the activity. It does not require login itself and reports
 * no message card.
 */
package com.evernote.messages;

import android.os.Bundle;
import android.view.View;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.dialog.MaterialLargeDialogActivity;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

/**
 * Tells the user that they must be signed in to use the widget.
 */

public class WidgetNeedToLoginDialogActivity extends MaterialLargeDialogActivity {
    static {
        // Creates a logger for this class when the class loads; no reference to it is kept.
        Logger2.forClass(WidgetNeedToLoginDialogActivity.class);
    }

    @Override
    protected boolean isLoginRequired() {
        // Must open without a signed-in user, since that is the situation it reports.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleResource(R.string.evernote_widget_must_be_signed_in_title);
        setMessageResource(R.string.evernote_widget_must_be_signed_in_body);

        setPaddingDp(12);

        ViewUtils.setBackgroundColor(dialogContainer,
                getResources().getColor(R.color.white));

        setPositiveButton(R.string.got_it, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public Card.CardType getMessageKey() {
        return null;
    }
}

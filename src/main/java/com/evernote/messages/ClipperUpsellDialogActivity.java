/*
 * Shows a large dialog promoting the web clipper, with a cover image, title and body, and records
 * in preferences that the upsell was shown. The positive button opens the clipper help in a
 * browser for the current account and closes the dialog; the negative button only closes it.
 */
package com.evernote.messages;

import android.os.Bundle;
import android.view.View;

import com.evernote.PreferenceUtil;
import com.evernote.clipper.ClipperEducationDialogActivity;
import com.evernote.messages.Card.CardType;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.dialog.MaterialLargeDialogActivity;
import com.obnevio.verse.R;

public class ClipperUpsellDialogActivity extends MaterialLargeDialogActivity {
    static {
        Logger2.getLogger(ClipperUpsellDialogActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCoverColor(getResources().getColor(R.color.clipper_upsell_dialog));
        setCoverResource(R.raw.web_clipper_illo);
        setCoverWidth(getResources().getDimensionPixelOffset(R.dimen.clipper_upsell_image_width));
        setTitleResource(R.string.clipper_upsell_dialog_title);
        setMessageResource(R.string.clipper_upsell_dialog_body);

        setNegativeButton(R.string.no_thanks, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setPositiveButton(R.string.learn_how, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The browser launch is given this activity as its context and the current
                // account, and the dialog closes right after it.
                ClipperEducationDialogActivity.launchWebBrowser(ClipperUpsellDialogActivity.this, getAccount());
                finish();
            }
        });

        // The flag is written as soon as the dialog is built, whichever button the user later
        // taps, even if the dialog is just backed out of.
        PreferenceUtil.putBoolean("CLIPPER_UPSELL_SHOWN", true);
    }

    @Override
    public CardType getMessageKey() {
        // We don't actually use MaterialLargeDialogActivity to store the shown state on dismissal; we store that here to PreferenceUtil instead
        return null;
    }
}

package com.evernote.messages;

import android.app.Activity;
import android.app.Dialog;

import com.evernote.client.AccountInfo;

/** Shows a card as a dialog. */
public class CardDialog extends Dialog {

    public CardDialog(Activity activity, AccountInfo info, BaseCard card) {
        super(activity);
        card.setDismissAction(this::dismiss);
        setContentView(card.createView(activity, info, null));
    }
}

package com.evernote.ui.tiers;

import android.content.DialogInterface;

/** "Got it" on the be-online-to-upgrade dialog: the dialog closes and the tier screen stays as it is. */
class BalanceCallback implements DialogInterface.OnClickListener {
    private final TierPurchasingFragment fragment;

    BalanceCallback(TierPurchasingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

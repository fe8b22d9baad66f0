/*
 * A click on an upgrade badge opens the tier screen at the badge's minimum level, carrying its
 * offer code.
 */
package com.evernote.ui;

import android.content.Context;
import android.view.View;

import com.obnevio.login.AppGlobals;

/**
 * Opens the tier screen at the badge's level with its offer code.
 */
class UpsellBadgeClickListener implements View.OnClickListener {
    private final UpsellBadge.UpsellBadgeInfo info;

    UpsellBadgeClickListener(UpsellBadge.UpsellBadgeInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // The account is looked up on each click rather than kept from when the listener was
        // built.
        context.startActivity(NewTierCarouselActivity.createIntentForTier(AppGlobals.getAccountManager().getAccount(),
                context, true, info.minUserLevel, info.offerCode));
    }
}

package com.obnevio.wallet;

import android.view.View;

/**
 * Tap on a recharge amount card: the card at this index becomes the one selected and the one
 * selected before is drawn unselected.
 */
final class MenuItemClickListener implements View.OnClickListener {

    private final WalletRechargeActivity activity;
    private final int index;

    MenuItemClickListener(WalletRechargeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.setItemSelected(false, activity.selectedIndex);
        activity.setItemSelected(true, index);
        activity.selectedIndex = index;
    }
}

package com.obnevio.wallet;

import android.view.ViewTreeObserver;

/**
 * Waits for the wallet screen's order list to be laid out once: records the list's height (the
 * room the orders have before the entrance row must move into the list), then loads the first
 * page of orders behind the loading dialog.
 */
final class ListPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final WalletActivity activity;

    ListPreDrawListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.orderList.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.scrollOffset = activity.orderList.getHeight();
        activity.betterShowDialog(828);
        activity.loadOrders();
        return true;
    }
}

package com.obnevio.wallet;

/**
 * The wallet screen's handler for the "all records" entrance row of its order list; the adapter
 * reads the screen from it to open the full order history with the first page already loaded.
 */
final class EntranceClickHandler implements WalletItemAdapter.EntranceClickListener {

    final WalletActivity activity;

    EntranceClickHandler(WalletActivity activity) {
        this.activity = activity;
    }
}

package com.obnevio.wallet;

import android.view.View;

import com.obnevio.verse.R;
import com.obnevio.wallet.request.reply.model.DurationPacket;

/**
 * Tap on a duration packet card of the transcription payment screen: that card becomes the one
 * selected (the one before is drawn unselected), its packet is the one bought, and the purchase
 * button names it.
 */
final class PurchaseItemClickListener implements View.OnClickListener {

    private final TranscriptionsPaymentActivity activity;
    private final int index;
    private final String goodsName;
    private final DurationPacket packet;

    PurchaseItemClickListener(TranscriptionsPaymentActivity activity, int index, String goodsName, DurationPacket packet) {
        this.activity = activity;
        this.index = index;
        this.goodsName = goodsName;
        this.packet = packet;
    }

    @Override
    public void onClick(View v) {
        TranscriptionsPaymentActivity.updateItemSelection(activity, false, activity.selectedIndex);
        TranscriptionsPaymentActivity.updateItemSelection(activity, true, index);
        activity.selectedIndex = index;
        activity.selectedPacket = packet;
        activity.purchaseButton.setText(activity.getString(R.string.confirm_purchase_transcriptions, goodsName));
    }
}

package com.obnevio.task;

import android.content.Intent;

import com.evernote.Evernote;
import com.evernote.payment.NewPaymentActivity;

/**
 * The intent that opens the purchase page for an offer code.
 */
public final class PurchaseIntentFactory {

    private PurchaseIntentFactory() {
    }

    public static Intent create(String offerCode) {
        Intent intent = new Intent(Evernote.getAppContext(), NewPaymentActivity.class);
        intent.putExtra("paymentOfferCode", offerCode);
        return intent;
    }
}

/*
 * Callback for finished purchases and purchase-service errors. DEFAULT hands both to
 * ResponseHandler.
 */
package com.evernote.billing;

import android.content.Context;

import com.evernote.Evernote;
import com.evernote.client.AccountInfo2;

public interface PurchaseCompletedCallback {

    void onPurchaseCompleted(Context context, AccountInfo2 account, Consts.PurchaseState purchaseState, String orderId, long per, String sku, String offlineToken);
    
    void onENPurchaseServiceException(AccountInfo2 account, ENPurchaseServiceException t);

    PurchaseCompletedCallback DEFAULT = new PurchaseCompletedCallback() {

        @Override
        public void onENPurchaseServiceException(AccountInfo2 account, ENPurchaseServiceException t) {
            // The application context is used because this method receives none.
            ResponseHandler.handleError(Evernote.getAppContext(), account, t);
        }

        @Override
        public void onPurchaseCompleted(Context context, AccountInfo2 account, Consts.PurchaseState purchaseState,
                String orderId, long per, String sku, String offlineToken) {
            // Only context, account, purchase state and offline token are forwarded, and null or 0
            // fill the remaining positions instead of orderId, per and sku.
            ResponseHandler.purchaseResponse(context, account, purchaseState, null, null, 0l, null, offlineToken);
        }
    };
}

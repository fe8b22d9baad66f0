/*
 * Relays billing outcomes to one static PurchaseObserver and to the app. purchaseResponse does its
 * work on a new thread while holding the class lock, the same lock register and unregister take,
 * so the observer cannot be swapped while a response is delivered. That worker notifies the
 * observer, records the completion time and requests a sync when billing reports unsupported for a
 * purchased or pending state, then broadcasts the outcome. handleError notifies the observer and
 * shows a notification only for ENPurchaseServiceException.
 */
package com.evernote.billing;

import android.content.Context;
import android.content.Intent;

import com.evernote.Evernote;
import com.evernote.client.AccountInfo2;
import com.evernote.client.SyncService;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.NotificationHelper;

import helper.android.display.DensityUtils;
import shared.helpers.common.text.ErrorLogger;

/**
 * Receives responses to purchase requests and updates the {@link PurchaseObserver}.
 */
public class ResponseHandler {
    
    protected static final Logger2 LOGGER = Logger2.getLogger(ResponseHandler.class);
    
    /**
     * Holds at most one observer; register replaces any earlier one.
     */
    protected static PurchaseObserver sPurchaseObserver;
    
    /**
     * Informs the registered purchase observer of the new purchase state on a background thread
     * and broadcasts the result.
     *
     * @param purchaseState  the new purchase state
     */
    public static void purchaseResponse(final Context context,
                                        final AccountInfo2 acctInfo,
                                        final Consts.PurchaseState purchaseState,
                                        final String productId,
                                        final String signedData,
                                        final long purchaseTime,
                                        final String developerPayload,
                                        final String responseCode) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        synchronized (ResponseHandler.class) {
                            if (sPurchaseObserver != null) {
                                // The quantity passed on is always 1.
                                sPurchaseObserver.postPurchaseStateChange(
                                        purchaseState, productId, 1,
                                        purchaseTime, developerPayload, responseCode);
                            }
                            // The completion time and sync request happen only when
                            // isBillingSupported is false and the state is PURCHASED or PENDING.
                            if (!acctInfo.getAccount().getBillingUtil().isBillingSupported(context) && (Consts.PurchaseState.PURCHASED == purchaseState
                                    || Consts.PurchaseState.PENDING == purchaseState)) {
                                LOGGER.info("purchase was successfully sent to server", null);

                                if (acctInfo != null) {
                                    acctInfo.setLastPurchaseCompleteTime(System.currentTimeMillis());
                                } else {
                                    LOGGER.warn("purchaseResponse - accountInfo is null; not calling setLastPurchaseCompleteTime", null);
                                }

                                Evernote.getAppContext();
                                SyncService.requestSync("billing successful," + getClass().getName());
                            }

                            //broadcast purchase success or failed
                            final Intent intent = new Intent("com.obnevio.action.ACTION_PURCHASE_STATE_CHANGED");
                            // The success flag comes from the response code alone, not the
                            // purchase state, and the broadcast goes out for every response.
                            intent.putExtra("success", ENPurchaseServiceClient.isSuccessfulResponseCode(responseCode));
                            DensityUtils.sendBroadcast(context, intent);
                        }
                    }
                }
        ).start();
    }

    public static void handleError(final Context context,
                                   AccountInfo2 accountInfo,
                                   Exception error) {
        if (sPurchaseObserver != null) {
            sPurchaseObserver.onError(error);
        }

        // Other exception types reach only the observer; the ALREADY_PREMIUM code is additionally
        // written to the error log.
        if (error instanceof ENPurchaseServiceException) {
            final ENPurchaseServiceException enError = (ENPurchaseServiceException)error;
            if (ENPurchaseServiceClient.ErrorRespCode.ALREADY_PREMIUM.equals(enError.getErrorCode())) {
                Evernote.getAppContext();
                StringBuilder builder = new StringBuilder().append("user already premium,");
                ErrorLogger.appendAndLog(ResponseHandler.class, builder);
            }
            NotificationHelper.showBillingError(context, accountInfo.getAccount(), error);
        }
    }

    /**
     * Synchronized on the class, so a swap waits for any purchaseResponse delivery in progress.
     */
    public static synchronized void register(PurchaseObserver purchaseObserver) {
        sPurchaseObserver = purchaseObserver;
    }
    
    public static synchronized void unregister(PurchaseObserver purchaseObserver) {
        sPurchaseObserver = null;
    }
}

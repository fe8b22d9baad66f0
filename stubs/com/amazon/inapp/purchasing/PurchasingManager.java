// Stands in for Amazon IAP v1's PurchasingManager: a store stand-in with no store behind it, so product queries fail and every purchase answers unpaid (FAILED, no receipt) unless a test sets the answer.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

public final class PurchasingManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static BasePurchasingObserver observer;
    private static PurchaseResponse.PurchaseRequestStatus testStatus;
    private static Receipt testReceipt;

    private PurchasingManager() {
    }

    public static void registerObserver(BasePurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
        MAIN.post(() -> {
            if (observer != null) {
                observer.onSdkAvailable(true);
            }
        });
    }

    public static String initiateItemDataRequest(Set<String> skus) {
        String requestId = UUID.randomUUID().toString();
        MAIN.post(() -> {
            if (observer != null) {
                observer.onItemDataResponse(new ItemDataResponse(requestId,
                        ItemDataResponse.ItemDataRequestStatus.FAILED, Collections.emptyMap()));
            }
        });
        return requestId;
    }

    public static String initiatePurchaseRequest(String sku) {
        String requestId = UUID.randomUUID().toString();
        PurchaseResponse.PurchaseRequestStatus status = testStatus != null ? testStatus : PurchaseResponse.PurchaseRequestStatus.FAILED;
        Receipt receipt = testStatus != null ? testReceipt : null;
        MAIN.post(() -> {
            if (observer != null) {
                observer.onPurchaseResponse(new PurchaseResponse(requestId, null, status, receipt));
            }
        });
        return requestId;
    }

    /** For tests only: the answer later purchase requests get (null status restores the unpaid answer). */
    public static void setPurchaseAnswerForTest(PurchaseResponse.PurchaseRequestStatus status, Receipt receipt) {
        testStatus = status;
        testReceipt = receipt;
    }
}

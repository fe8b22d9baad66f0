package com.evernote.billing;

import com.android.vending.billing.IInAppBillingService;

/**
 * Client that invokes a billing service request
 */
public interface BillingServiceClient {

    /**
     * Returns true when the request was handled successfully.
     */
    boolean invoke(IInAppBillingService service);
}

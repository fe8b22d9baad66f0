package com.evernote.billing;

import common.billing.service.request.ServiceRequest;

/**
 * Client that invokes a billing service request
 */
public interface BillingServiceClient {

    /**
     * Returns true when the request was handled successfully.
     */
    boolean invoke(ServiceRequest request);
}

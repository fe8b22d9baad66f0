// Stands in for the maker's in-app billing library: the billing service is not set up yet.
package com.evernote.commerce.billing.providers;

import com.evernote.commerce.billing.provider.BillingProviderException;

public class ENBillingServiceNotInitializedException extends BillingProviderException {
    public ENBillingServiceNotInitializedException(String message) {
        super(message);
    }
}

// Stands in for the maker's in-app billing library: a store cannot be used.
package com.evernote.commerce.billing.provider;

public class BillingProviderException extends Exception {
    public BillingProviderException(String message) {
        super(message);
    }
}

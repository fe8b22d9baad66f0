// Stands in for the maker's in-app billing library: the provider for Google Play billing (no Play store on this device: nothing is bought).
package com.evernote.commerce.billing.providers;

import com.evernote.commerce.billing.provider.BillingProvider;

public class GoogleBillingProvider extends BillingProvider {

    public GoogleBillingProvider(Object account, String itemType) {
    }
}

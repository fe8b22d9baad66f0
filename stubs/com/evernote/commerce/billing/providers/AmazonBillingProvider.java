// Stands in for the maker's in-app billing library: the provider for the Amazon Appstore (no Amazon store on this device: nothing is bought).
package com.evernote.commerce.billing.providers;

import com.evernote.commerce.billing.provider.BillingProvider;

public class AmazonBillingProvider extends BillingProvider {

    public AmazonBillingProvider(Object account) {
    }
}

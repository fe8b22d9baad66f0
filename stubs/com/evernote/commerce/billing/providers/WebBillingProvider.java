// Stands in for the maker's in-app billing library: the provider for purchases made on the web site (the app keeps no purchase of its own).
package com.evernote.commerce.billing.providers;

import com.evernote.commerce.billing.provider.BillingProvider;

public class WebBillingProvider extends BillingProvider {

    public WebBillingProvider(Object account) {
    }
}

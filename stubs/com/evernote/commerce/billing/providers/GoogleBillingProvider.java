// Stands in for the maker's in-app billing library: Google Play billing for one product kind
// ("subs", "inapp"); no purchase goes through, every account stays unpaid.
package com.evernote.commerce.billing.providers;

import com.evernote.client.Account;

public class GoogleBillingProvider extends PayType {
    public GoogleBillingProvider(Account account, String itemType) {
        super(account);
    }
}

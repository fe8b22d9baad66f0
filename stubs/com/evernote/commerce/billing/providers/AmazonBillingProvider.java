// Stands in for the maker's in-app billing library: the Amazon app store; no purchase goes through, every account stays unpaid.
package com.evernote.commerce.billing.providers;

import com.evernote.client.Account;

public class AmazonBillingProvider extends PayType {
    public AmazonBillingProvider(Account account) {
        super(account);
    }
}

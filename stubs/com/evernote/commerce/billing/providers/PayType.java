// Stands in for the maker's in-app billing library: the store of an account's purchases.
package com.evernote.commerce.billing.providers;

import com.evernote.client.Account;
import com.evernote.commerce.billing.provider.BillingProvider;

public abstract class PayType extends BillingProvider {
    protected final Account account;

    protected PayType(Account account) {
        this.account = account;
    }
}

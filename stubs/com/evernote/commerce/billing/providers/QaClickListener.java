// Stands in for the maker's in-app billing library: the store used when neither Google nor Amazon is; no purchase goes through, every account stays unpaid.
package com.evernote.commerce.billing.providers;

import com.evernote.client.Account;

public class QaClickListener extends PayType {
    public QaClickListener(Account account) {
        super(account);
    }
}

package com.evernote.commerce.billing.provider;

/** Where a purchase is made: the web or the Google or Amazon store (BillingFragment goes by this order). */
public enum BillingProviderType {
    WEB, GOOGLE, AMAZON
}

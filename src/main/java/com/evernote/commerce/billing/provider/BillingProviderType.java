package com.evernote.commerce.billing.provider;

/** Where a purchase is made: the Google or Amazon store, or the web. */
public enum BillingProviderType {
    GOOGLE, AMAZON, WEB
}

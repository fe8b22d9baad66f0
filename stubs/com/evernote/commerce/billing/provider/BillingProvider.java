// Stands in for the maker's in-app billing library: a store the app can sell through.
package com.evernote.commerce.billing.provider;

public abstract class BillingProvider {
}

/*
 * Stands in for BillingUtil when no billing provider is in use. Each override either does nothing
 * or returns a fixed neutral answer, such as false, null, an empty string or an empty map. Query
 * methods report billing as unsupported and uninitialized, with no transaction in progress, so no
 * state is kept and calls may come in any order. Only the three tier-confirmation methods build
 * something real: an Intent for TierSuccessConfirmationActivity carrying the default account and
 * the PLUS level.
 */
package com.evernote.billing;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.evernote.billing.prices.Price;
import com.evernote.commerce.billing.provider.BillingProviderException;
import com.evernote.commerce.billing.provider.BillingProviderType;
import com.evernote.commerce.billing.provider.BillingProvider;
import billing2.ServiceLevel;
import com.evernote.ui.tiers.TierSuccessConfirmationActivity;
import com.obnevio.login.AppGlobals;

import com.android.vending.billing.IInAppBillingService;

import io.reactivex.Single;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides empty implementation of all BillingUtil methods.
 */
public class BillingUtilNoOp extends BillingUtil {

    @Override
    public BillingHelper getBillingHelper() {
        // Returns the shared no-op helper rather than null, so callers can chain on it without a
        // null check.
        return BillingHelper.NO_OP;
    }

    @Override
    public void fallBacktoWebBilling() {
        // no-op
    }

    @Override
    @Nullable
    public BillingProviderType getBillingProviderType(Context context, BillingProviderType... ignore) {
        // No provider type is chosen and the varargs argument is never read, so callers must
        // handle a null result.
        return null;
    }

    @Override
    public Map<String, String> fetchEvernoteSkuMapping() {
        // A fresh mutable map is built on every call, so a caller that adds entries changes
        // nothing seen by later calls.
        return new HashMap<>();
    }

    @Override
    public Map<String, Price> fetchGooglePlaySkuPrices(final IInAppBillingService skuPriceRequest) {
        return new HashMap<>();
    }

    @Override
    public Single<Map<String, Price>> fetchGooglePlaySkuPrices() {
        // Collections.emptyMap is immutable, so a subscriber that puts into the emitted map gets
        // UnsupportedOperationException, unlike the HashMap results returned directly.
        return Single.just(Collections.emptyMap());
    }

    @Override
    public Intent generateTierUpgradeConfirmationIntent(
            final Context context,
            final ServiceLevel newServiceLevel,
            final String oldBillingProviderSku,
            final String newBillingProviderSku) {

        // newServiceLevel is not read; the intent always carries ServiceLevel.PLUS, with both
        // provider SKUs passed through unchanged.
        return TierSuccessConfirmationActivity.createIntent(context, AppGlobals.defaultAccount(), ServiceLevel.PLUS, oldBillingProviderSku, newBillingProviderSku);
    }

    @Override
    public Intent generateTierUpgradeConfirmationIntent(
            final Context context,
            final String oldBillingProviderSku,
            final String newBillingProviderSku) {

        // This overload passes null in place of the old SKU and forwards only the new one.
        return TierSuccessConfirmationActivity.createIntent(context, AppGlobals.defaultAccount(), ServiceLevel.PLUS, null, newBillingProviderSku);
    }

    @Override
    public Intent getTierConfirmationIntentForInternalSku(
            final Context context,
            final String oldInternalSku,
            final String newInternalSku) {

        // The internal SKUs are forwarded as given, with no mapping to or from provider SKUs.
        return TierSuccessConfirmationActivity.createIntent(context, AppGlobals.defaultAccount(), ServiceLevel.PLUS, oldInternalSku, newInternalSku);
    }

    @Override
    public boolean isBillingSupported(Context context) {
        // Billing is reported as unsupported for any context, including a null one, since the
        // argument is never read.
        return false;
    }

    @Override
    public boolean isUserRecurringSubscription(Context context) {
        return false;
    }

    @Override
    public boolean isUserBilledViaGooglePlay(final Context context, final boolean fallback) {
        return false;
    }

    @Override
    @Nullable
    public String getSkuPrice(@Nullable final String ignore) {
        // No price is known for any SKU, so the argument is ignored and null is returned.
        return null;
    }

    @Override
    public void fetchSkuPrices(@Nullable BillingProviderType billingProviderType) {
         // no-op
    }

    @Override
    public void updatePremiumSkuFromOverride() {
        // no-op
    }

    @Override
    public boolean isPremiumSkuOverridden() {
        return false;
    }

    @Override
    public void checkForIncompleteGooglePurchase(Context context, PurchaseCompletedCallback purchaseCompletedCallback) {
        // no-op
    }

    @Override
    public void resendGooglePurchaseData(Context context, PurchaseCompletedCallback purchaseCompletedCallback) {
         // no-op
    }

    @Override
    public void updateCommerceTracker(final String userId,
                                      final String orderId,
                                      final String currencyCode,
                                      final String priceStr,
                                      final String quantityStr) {

        // no-op
    }

    @Override
    public boolean isSkuPricesInitialized() {
        // Prices never count as initialized, because fetchSkuPrices loads nothing. The web-price
        // check below gives the same answer.
        return false;
    }

    @Override
    public boolean isWebSkuPricesInitialized() {
        return false;
    }

    @Override
    public void printSkuMaps(String callerId) {
        // no-op
    }

    @Override
    public void clearInternalSkuToWebPriceExpiration() {
        // no-op
    }

    @Override
    public Single<Map<String, Price>> fetchWebSkuToPriceMap() {
        return Single.just(Collections.emptyMap());
    }

    @Override
    public boolean isTransactionInProgress(Context context) {
        return false;
    }

    @Override
    public boolean alreadyPurchasedToday(Context context) {
        return false;
    }

    @Override
    public void setSkuToPriceMap(final Map<String, Price> map) {
        // no-op
    }

    @Override
    public void updateCommerceTracker(final String orderId,
                                      final String currencyCode,
                                      final String priceStr,
                                      final String quantityStr) {
        // no-op
    }

    @Override
    public boolean isGoogle(Context context) {
        return false;
    }

    @Override
    public String getInternalSku(String billingProviderSku) {
        // Both SKU translations return an empty string rather than null, so string calls on the
        // result work, but the value matches no SKU in InternalSKUs.
        return "";
    }
    @Override
    public String getBillingProviderSku(String internalSku) {
        return "";
    }
    @Override
    public BillingProvider getBillingProvider() throws
            BillingProviderException {
        // Returns null instead of throwing the declared BillingProviderException, so callers need
        // a null check as well as a catch.
        return null;
    }
    @Override
    public Map<String, Price> getInternalSkuToWebPriceMap() {
        return new HashMap<>();
    }

    @Override
    public Map<String, Price> getSkuToPriceMap() {
        return new HashMap<>();
    }
    @Override
    public boolean manageLostGooglePlayTransaction(
            Context context,
            IInAppBillingService skuPriceRequest,
            final BillingPreference billingPreference,
            final PurchaseCompletedCallback callback) {
        // Reports that no lost transaction was handled; the callback and the billing service are
        // never touched.
        return false;
    }
    @Override
    public boolean isBillingProviderInitialized() {
        return false;
    }
    @Override
    public void processGooglePurchaseData(   final Context context,
                                             final String orderId,
                                             final String signedData,
                                             final String signature,
                                             final PurchaseCompletedCallback purchaseCompletedCallback) {
        // no-op
    }
    @Override
    public BillingPreference getBillingPref() {
        // Each call builds a new BillingPreferenceNoOp instance rather than sharing one.
        return new BillingPreferenceNoOp();
    }
}

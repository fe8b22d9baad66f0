/*
 * Implements per-account billing support: it picks a billing provider (Google Play, Amazon or
 * web), keeps SKU mappings and prices, and recovers and reports in-app purchases. Pricing uses two
 * caches. One is a provider-SKU-to-internal-SKU map fetched from the account's marketing URL, from
 * which the Google Play price map keyed by internal SKU is built. The other is a web price map
 * fetched from the service URL. Each cache has an expiry time and is refilled lazily when it is
 * empty or expired. Purchase recovery flows from checkForIncompleteGooglePurchase through
 * manageIncompleteGooglePurchase and manageLostGooglePlayTransaction into
 * processGooglePurchaseData. That method sends the receipt to the server, updates
 * BillingPreference state and schedules retries through BillingHelper's alarm.
 */
package com.evernote.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.vending.billing.IInAppBillingService;
import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.billing.prices.Price;
import com.evernote.billing.prices.WebPrice;
import com.evernote.client.Account;
import com.evernote.android.account.FileSharingAppAdapter;
import com.evernote.client.SyncService;
import com.evernote.client.gtm.tests.InAppVsWebBillingTest;
import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.remoteconfig.RemoteConfig;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.commerce.billing.providers.AmazonBillingProvider;
import com.evernote.commerce.billing.providers.ENBillingServiceNotInitializedException;
import com.evernote.commerce.billing.providers.GoogleBillingProvider;
import com.evernote.commerce.billing.provider.BillingProvider;
import com.evernote.commerce.billing.provider.BillingProviderType;
import com.evernote.commerce.billing.providers.WebBillingProvider;
import com.evernote.config.ServerConfig;
import billing2.ServiceLevel;
import com.evernote.shared.base.app.component.ComponentInjector;
import logging.Logger;
import com.evernote.ui.tiers.TierSuccessConfirmationActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ArrayUtils;
import com.evernote.util.ErrorReporter;
import com.evernote.util.Features;
import com.evernote.util.HttpUtil;
import com.evernote.util.LogUtil;
import com.evernote.util.MapUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import shared.helpers.common.text.ErrorLogger;

public class BillingUtilImpl extends BillingUtil {

    protected static final Logger LOGGER = Logger.getLogger(BillingUtilImpl.class);
    /**
     * True whenever Evernote.isPrerelease() returns false; it only gates extra debug logging of
     * URLs and SKU maps.
     */
    private static final boolean DEBUG = !Evernote.isPrerelease();

    /**
     * Created lazily by getBillingProvider for the detected provider type. It stays null if
     * creation throws, and fallBacktoWebBilling replaces it with a web provider at any time.
     */
    private BillingProvider sBillingProvider;

    private BillingPreference mBillingPref;
    private BillingHelper mBillingHelper;
    private Account mAccount;
    /**
     * Maps internal SKU to the Google Play price. It is rebuilt by populateSkuPriceMap and may
     * hold null values for provider SKUs that the price query did not return.
     */
    private volatile Map<String, Price> mInternalSkuToPriceMap;
    /**
     * Maps provider SKU to internal SKU, the reverse of the server's JSON layout.
     * getBillingProviderSku therefore needs a linear scan to go from internal to provider SKU.
     */
    private volatile Map<String, String> mProviderSkuToInternalSkuMap;
    /**
     * Starts empty with an expiry of 0, so the first fetchWebSkuToPriceMap call always issues a
     * network request.
     */
    private volatile Map<String, Price> mInternalSkuToWebPriceMap = Collections.emptyMap();
    private volatile long mInternalSkuToWebPriceExpiration = 0;
    /**
     * One expiry covers both the SKU mapping and the Google price map: isSkuPricesInitialized and
     * fetchGooglePlaySkuPrices both treat an expired mapping as stale prices.
     */
    private volatile long sSkuMappingExpiration = 0;

    /**
     * The helper and preference objects are bound to the same account, so pending-purchase state
     * and alarms are kept per account.
     */
    BillingUtilImpl(Account account) {
        mAccount = account;
        mBillingHelper = new BillingHelper(account);
        mBillingPref = new BillingPreference(Evernote.getAppContext(), account);
    }

    /**
     * Requests subscription prices from the server for the given SKUs. If that fails and fallback SKUs are given,
     * the request is repeated for the fallback SKUs.
     */
    private void fetchWebSkuToPriceMapInternal(String[] skuS, String[] fallbackSkuS) {
        // Any exception, including one from the blocking token fetch or the HTTP call, is logged
        // here and leaves the previous web price map and expiry unchanged. No fallback request is
        // made on an exception.
        try {
            FileSharingAppAdapter component = ComponentInjector.get(Evernote.getAppContext(), FileSharingAppAdapter.class);
            String authToken;
            // Without the account component no auth token can be obtained. The fallback path
            // recurses with a null fallback, so there is at most one retry in total.
            if (component == null) {
                if (fallbackSkuS != null) {
                    Logger.log("AppAccountComponent is null, falling back to just getting the main SKUs");
                    fetchWebSkuToPriceMapInternal(fallbackSkuS, null);
                }
                return;
            }

            // blockingGet waits for the token on the calling thread, which is why
            // fetchWebSkuToPriceMap defers this work into a Single.
            authToken = (String) component.authenticator().authToken().blockingGet();
            String url = ServerConfig.getWebPricesUrl(this.mAccount.info().getServiceUrl(), skuS, authToken);
            Request.Builder request = HttpUtil.requestBuilder(url);

            FormBody.Builder builder_ = new FormBody.Builder();
            builder_.add("http.protocol.cookie-policy", "compatibility");

            request.method("PUT", builder_.build());

            JSONObject resultJson = HttpUtil.executeForJson(request.build());
            LogUtil.logVerbose(LOGGER, resultJson.toString());

            // On success a fresh map replaces the old one rather than being merged. Example: with
            // three requested SKUs and JSON entries for only two, the new map holds two prices and
            // the third SKU disappears.
            if ("ok".equals(resultJson.optString("status"))) {
                this.mInternalSkuToWebPriceMap = new HashMap<String, Price>();
                for (String sku : skuS) {
                    // The response is keyed by the web billing item code, but the map is keyed by
                    // the internal SKU, so callers look prices up by internal SKU.
                    JSONObject json = resultJson.optJSONObject(BillingUtil.getWebBillingItemCode(sku));
                    if (json != null) {
                        WebPrice webPrice = new WebPrice(sku, json);
                        this.mInternalSkuToWebPriceMap.put(sku, webPrice);
                    }
                }
                // The expiry is only moved forward on an "ok" response, so a failed fallback
                // leaves the cache expired and the next call retries.
                this.mInternalSkuToWebPriceExpiration = System.currentTimeMillis() + WEB_SKU_PRICE_EXPIRATION;
            } else {
                LOGGER.info("Error fetchWebSkuToPriceMap response:" + resultJson + "\n request:" + url, null);

                // on an error response, fall back to getting the prices for the fallback SKUs
                if (fallbackSkuS != null) {
                    LOGGER.warn("Falling back to just getting the main SKUs", null);
                    // Passing null as the fallback stops the recursion after this second request.
                    fetchWebSkuToPriceMapInternal(fallbackSkuS, null);
                }
            }

        } catch (Exception e) {
            LOGGER.error("Billing fetchWebSkuToPriceMap", e);
        }
    }

    private boolean isSkuMappingExpired() {
        // Uses <= so that an expiry of 0 or one equal to the current time counts as expired.
        return sSkuMappingExpiration <= System.currentTimeMillis();
    }

    private boolean isWebSkuPriceExpired() {
        // Same rule as the SKU mapping expiry; clearInternalSkuToWebPriceExpiration sets this to
        // now to force the next fetch.
        return mInternalSkuToWebPriceExpiration <= System.currentTimeMillis();
    }

    /**
     * Requests the price list from Google Play services. Failures are only logged.
     */
    private void populateSkuPriceMap(final IInAppBillingService service) {
        // The map is replaced with an empty one before any check, so every early return or
        // exception leaves prices empty rather than stale. isSkuPricesInitialized then reports
        // false.
        mInternalSkuToPriceMap = new HashMap<String, Price>();
        final Context context = Evernote.getAppContext();
        try {
            if (service == null) {
                LOGGER.error("Billing getSkuPrice billing service is null", null);
                return;
            }
            // Prices are requested only for provider SKUs known from the mapping, so
            // fetchEvernoteSkuMapping must run first.
            if (mProviderSkuToInternalSkuMap == null || mProviderSkuToInternalSkuMap.isEmpty()) {
                LOGGER.error("SKU mapping is empty", null);
                return;
            }
            Map<String, ? extends Price> googlePlaySkuToPriceMap = BillingUtil.getProviderSkuToPriceMap(
                    context, service, "subs", mProviderSkuToInternalSkuMap.keySet());

            // Translates each provider SKU back to its internal SKU. A provider SKU missing from
            // the price result is stored with a null price, which getSkuPrice reports as null.
            for (String sku : mProviderSkuToInternalSkuMap.keySet()) {
                mInternalSkuToPriceMap.put(mProviderSkuToInternalSkuMap.get(sku), googlePlaySkuToPriceMap.get(sku));
            }
        } catch (Exception e) {
            LOGGER.error("Billing fetchSKUPrices", e);
        }
    }

    /**
     * True only when the last purchase time lies in the past and less than 24 hours ago. Example:
     * a purchase 3 hours ago gives a diff of 10,800,000 ms, which is below DAY_IN_MILLIS, so true.
     * A last purchase time of 0 gives a huge diff, so false. A time in the future gives a negative
     * diff, so false.
     */
    @Override
    public boolean alreadyPurchasedToday(Context context) {
        long lastPurchaseTime = mAccount.info().getLastPurchaseTime();
        long timeDiff = System.currentTimeMillis() - lastPurchaseTime;
        if (timeDiff > 0 && timeDiff < DateUtils.DAY_IN_MILLIS) {
            return true;
        }
        return false;
    }

    /**
     * Returns early without binding when billing is unavailable. Otherwise the pending-purchase
     * checks run inside the service callback, so BillingUtil.sService is available to
     * manageIncompleteGooglePurchase.
     */
    @Override
    public void checkForIncompleteGooglePurchase(final Context ctx, final PurchaseCompletedCallback callback) {
        if (sIapBillingType == IAP_Billing.BILLING_NOT_AVAILABLE) {
            LOGGER.error("checkForIncompleteGooglePurchase:google play billing not supported", null);
            return;
        }
        try {
            // Exceptions inside the callback are caught there and turn into a false return. This
            // outer catch only covers failures in invokeService itself.
            BillingUtil.invokeService(ctx, true, false, new BillingServiceClient() {
                @Override
                public boolean invoke(IInAppBillingService service) {
                    try {
                        LOGGER.debug("Billing:checkForIncompleteGooglePurchase bound to IAP-3", null);
                        manageIncompleteGooglePurchase(ctx, callback);
                        return true;
                    } catch (Exception ex) {
                        LOGGER.error("Billing:checkForIncompleteGooglePurchase onServiceConnected", ex);
                        return false;
                    }
                }
            });
        } catch (Exception ex) {
            LOGGER.error("Failed in checkForIncompleteGooglePurchase", ex);
        }
    }

    @Override
    public void clearInternalSkuToWebPriceExpiration() {
        mInternalSkuToWebPriceExpiration = System.currentTimeMillis();
    }

    /**
     * Consume the purchase request
     */
    boolean consumePurchase(final Context ctx, final String purchaseToken) {
        try {
            if (purchaseToken != null) {
                BillingUtil.invokeService(ctx, true, false, new BillingServiceClient() {
                    @Override
                    public boolean invoke(IInAppBillingService service) {
                        try {
                            LogUtil.logVerbose(LOGGER, "invoke consumePurchase purchaseToken:" + purchaseToken);
                            // A nonzero response code is only logged. onConsumePurchaseSuccess is
                            // still recorded below, so the pending-consumption flag is cleared for
                            // any response that does not throw.
                            int response = service.consumePurchase(sGooglePlayApiVersion, ctx.getPackageName(), purchaseToken);
                            if (response != 0) {
                                LOGGER.info("consumePurchase was not successful, responseCode:" + response, null);
                            }
                            getBillingPref().onConsumePurchaseSuccess();
                            return true;
                        } catch (Exception ex) {
                            LOGGER.error("Unexpected error in consumePurchase, will retry later", ex);
                            return false;
                        }
                    }
                });
            }
        } catch (final Exception ex) {
            LOGGER.error("Unexpected error in consumePurchase, will retry later", ex);
            return false;
        }
        return true;
    }

    /**
     * Replaces whatever provider getBillingProvider created, without checking the current type.
     */
    @Override
    public void fallBacktoWebBilling() {
        sBillingProvider = new WebBillingProvider(mAccount);
    }

    /**
     * Synchronized so that concurrent price fetches share one mapping request. A cached,
     * non-empty, unexpired map is returned as is.
     */
    @Override
    public synchronized Map<String, String> fetchEvernoteSkuMapping() {
        if (mProviderSkuToInternalSkuMap != null && !mProviderSkuToInternalSkuMap.isEmpty()
                && !isSkuMappingExpired()) {
            return mProviderSkuToInternalSkuMap;
        }
        // In non-release builds a test override replaces the server mapping entirely and never
        // hits the network here.
        if (isPremiumSkuOverridden()) {
            updatePremiumSkuFromOverride();
            return mProviderSkuToInternalSkuMap;
        }
        // A fresh map is installed before the request, so a failed request or a null URL leaves an
        // empty map. The expiry is not advanced in that case, so the next call tries again.
        mProviderSkuToInternalSkuMap = new HashMap<String, String>();
        String marketingUrl = mAccount.info().getMarketingUrl();
        // Amazon builds use a separate mapping URL taken from the same marketing base URL.
        String url = BillingUtil.isAmazon() ?
                ServerConfig.getAmazonSkuMappingUrl(marketingUrl)
                : ServerConfig.getSkuMappingUrl(marketingUrl);
        if (DEBUG) {
            LOGGER.debug("fetchEvernoteSkuMapping - marketingUrl = " + marketingUrl, null);
            LOGGER.debug("fetchEvernoteSkuMapping - url = " + url, null);
        }
        if (url != null) {
            try {
                JSONObject skuMapping = HttpUtil.executeForJson(HttpUtil.requestBuilder(url).build());
                // Only SKUs in InternalSKUs.ALL_SKUS are read. The server JSON maps internal SKU
                // to provider SKU, and it is inverted here so that provider SKUs from purchases
                // can be translated back.
                for (String sku : InternalSKUs.ALL_SKUS) {
                    if (skuMapping.has(sku)) {
                        mProviderSkuToInternalSkuMap.put(skuMapping.getString(sku), sku);
                    } else {
                        LOGGER.warn("Unknown internal SKU encountered", null);
                    }
                }
                // The expiry is set only after the whole loop completes; a JSON error partway
                // leaves a partial map and the expiry unchanged.
                sSkuMappingExpiration = System.currentTimeMillis() + SKU_MAPPING_EXPIRATION;
            } catch (Exception e) {
                LOGGER.error("Failed to fetch SKU mapping from " + url, e);
            }
        }

        if (AppGlobals.features().isEnabled(Features.Feature.PRICING_DEBUG_LOGGING, mAccount)) {
            LOGGER.debug("mProviderSkuToInternalSkuMap:"+ mProviderSkuToInternalSkuMap, null);
        }

        return mProviderSkuToInternalSkuMap;
    }

    /**
     * Synchronized with fetchEvernoteSkuMapping on the same instance, so the mapping and price
     * refresh run as one step.
     */
    @Override
    public synchronized Map<String, Price> fetchGooglePlaySkuPrices(IInAppBillingService billingService) {

        // Mock tests
        if (AppGlobals.features().isInternal() && AppSettings.Test.EMPTY_SKU_PRICES.value()) {
            // The internal test setting installs a new empty map, so every price lookup returns
            // null without touching the billing service.
            mInternalSkuToPriceMap = new HashMap<>();
            return mInternalSkuToPriceMap;
        }

        // Refreshes when prices are missing or the shared mapping expiry has passed. The mapping
        // is fetched first because populateSkuPriceMap needs its provider SKUs.
        if (mInternalSkuToPriceMap == null || mInternalSkuToPriceMap.isEmpty() || isSkuMappingExpired()) {
            fetchEvernoteSkuMapping();
            populateSkuPriceMap(billingService);
        }
        // May return an empty Map.
        return mInternalSkuToPriceMap;
    }

    /**
     * A null provider type, as returned by getBillingProviderType when no type passes the filter,
     * aborts with a warning.
     */
    @Override
    public void fetchSkuPrices(@Nullable BillingProviderType providerType) {
        if (providerType == null) {
            LOGGER.warn("fetchSkuPrices - providerType is null; aborting!", null);
            return;
        }
        // GOOGLE goes to the Single-returning fetch, and AMAZON refreshes only the SKU mapping.
        // Any other type, such as WEB, requests nothing.
        if (providerType == BillingProviderType.GOOGLE) {
            fetchGooglePlaySkuPrices();
        } else if (providerType == BillingProviderType.AMAZON) {
            fetchEvernoteSkuMapping();
        }
    }

    @Override
    public Single<Map<String, Price>> fetchWebSkuToPriceMap() {
        // A valid cache is returned immediately. Otherwise the request is deferred until
        // subscription and runs on the subscribing thread, because no scheduler is applied here.
        if (mInternalSkuToWebPriceMap == null || mInternalSkuToWebPriceMap.size() == 0 || isWebSkuPriceExpired()) {
            return Single.fromCallable(new Callable<Map<String, Price>>() {
                @Override
                public Map<String, Price> call() throws Exception {
                    // The fallback list depends on ErrorLogger.isProSkuFetchEnabled(). All SKUs
                    // are tried first, and only the main SKUs (with pro when enabled) are tried if
                    // that fails.
                    String[] allAddonSkuS = ErrorLogger.isProSkuFetchEnabled() ? InternalSKUs.MAIN_SKUS_WITH_PRO : InternalSKUs.MAIN_SKUS;
                    fetchWebSkuToPriceMapInternal(InternalSKUs.ALL_SKUS, allAddonSkuS);
                    // Returns whatever map is current after the attempt, which is the previous map
                    // if the request threw.
                    return mInternalSkuToWebPriceMap;
                }
            });
        }
        return Single.just(mInternalSkuToWebPriceMap);
    }

    /**
     * Accepts either an internal SKU or a provider SKU; a provider SKU is translated through the
     * cached mapping.
     */
    @Override
    public Intent generateTierUpgradeConfirmationIntent(Context context, String sku, String tierCode) {
        String internalSku = null;
        if (ArrayUtils.contains(sku, InternalSKUs.ALL_SKUS)) {
            internalSku = sku;
        } else {
            internalSku = getInternalSku(sku);
        }
        if (DEBUG) {
            LOGGER.debug(("generateTierUpgradeConfirmationIntent - productId = " + sku
                    + "; internalSku = " + internalSku
                    + "; offerCode = " + tierCode), null);
            printSkuMaps("generateTierUpgradeConfirmationIntent");
        }
        // When the SKU cannot be resolved, the account's current service level picks the tier,
        // with BASIC shown as PLUS. The internal SKU passed on is then null.
        if (internalSku != null) {
            return getTierConfirmationIntentForInternalSku(context, internalSku, tierCode);
        } else {
            // Check the serviceLevel of the current account for the tier.
            ServiceLevel serviceLevel = mAccount.info().getServiceLevel();
            if (serviceLevel != ServiceLevel.BASIC) {
                LOGGER.debug("generateTierUpgradeConfirmationIntent - internalSku was null; trying value from getServiceLevel()", null);
                return generateTierUpgradeConfirmationIntent(context, serviceLevel, internalSku, tierCode);
            } else {
                return generateTierUpgradeConfirmationIntent(context, ServiceLevel.PLUS, internalSku, tierCode);
            }
        }
    }

    @Override
    public BillingHelper getBillingHelper() {
        return mBillingHelper;
    }

    @Override
    public BillingPreference getBillingPref() {
        return mBillingPref;
    }

    /**
     * Synchronized so that the provider is created only once. If creation throws, it stays null
     * and the next call tries again.
     */
    @Override
    public synchronized BillingProvider getBillingProvider() throws ENBillingServiceNotInitializedException {
        Context context = Evernote.getAppContext();

        // If we haven't initialized the provider yet, create it for the current provider type.
        if (sBillingProvider == null) {
            try {
                final BillingProviderType providerType = getBillingProviderType(context);
                if (providerType == BillingProviderType.AMAZON) {
                    sBillingProvider = new AmazonBillingProvider(mAccount);
                } else if (providerType == BillingProviderType.GOOGLE) {
                    // The Google provider is created for subscription purchases ("subs").
                    sBillingProvider = new GoogleBillingProvider(mAccount, "subs");
                } else {
                    // Any type other than AMAZON or GOOGLE, including a null result, falls back to
                    // the web provider.
                    sBillingProvider = new WebBillingProvider(mAccount);
                }

            } catch (Exception e) {
                LOGGER.debug("ENAndroidBilling:exception in creating provider", e);
            } finally {
                // The broadcast is sent in finally, so listeners are notified even when creation
                // failed. It is sent again on every later call that finds the provider still null.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("BILLING_PROVIDER_INITIALIZED"));
                LOGGER.debug("ENAndroidBilling:isGooglePlayBillingAvailable " + "provider initialized sending local broadcast", null);
            }
        }
        LOGGER.debug("ENAndroidBilling:creating billing provider:" + sBillingProvider, null);
        return sBillingProvider;
    }

    /**
     * Reverse lookup over the provider-to-internal map; the first entry whose value matches is
     * returned. Returns null when no mapping has been loaded or no entry matches.
     */
    @Override
    public String getBillingProviderSku(String internalSku) {
        if (mProviderSkuToInternalSkuMap == null) {
            LOGGER.debug("getBillingProviderSku: null, Sku internal map is null", null);
            return null;
        }
        for (Map.Entry<String, String> entry : mProviderSkuToInternalSkuMap.entrySet()) {
            if (TextUtils.equals(entry.getValue(), internalSku)) {
                final String sku = entry.getKey();
                // With a test override active and prices loaded, a toast names the overridden SKU.
                // It is posted to the main looper so it can be raised from any calling thread.
                if (isPremiumSkuOverridden() && mInternalSkuToPriceMap != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(
                                    Evernote.getAppContext(),
                                    "OVERRIDDEN SKU: " + sku,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
                return sku;
            }
        }
        return null;
    }

    /**
     * The checks run in a fixed order: debug web setting, China mainland, forced web test, then
     * the PLUS-tier remote flag, GOOGLE, AMAZON and finally WEB. An empty or missing filterList
     * accepts any type. Example: on a Google-capable device with filterList {AMAZON}, GOOGLE is
     * skipped, isAmazon() is false and WEB is not in the list, so null is returned.
     */
    @Override
    @Nullable
    public BillingProviderType getBillingProviderType(Context context, BillingProviderType... filterList) {
        if (AppGlobals.features().isDebug() && AppSettings.Test.USE_WEB_BILLING.value()) {
            LOGGER.debug("getBillingProviderType - USE_WEB_BILLING test option is enabled; returning WEB", null);
            return BillingProviderType.WEB;
        }

        // The first three checks return WEB without consulting filterList.
        if (mAccount.info().isChinaMainland()) {
            LOGGER.debug("getBillingProviderType - isChinaProfile() is true; returning WEB", null);
            return BillingProviderType.WEB;
        }

        if (InAppVsWebBillingTest.isForceWebBillingEnabled()) {
            LOGGER.debug("getBillingProviderType - isForceWebBillingEnabled() returned true; returning WEB", null);
            return BillingProviderType.WEB;
        }

        // For PLUS accounts with the purchase-eligibility flag on, WEB wins before store billing,
        // but only if the filter allows WEB; otherwise the later checks decide.
        if(mAccount.info().getServiceLevel() == ServiceLevel.PLUS) {
            if(RemoteConfig.getInstance().isEnabled(GtmTestKey.PURCHASE_ELIGIBILITY)) {
                if(ArrayUtils.isEmpty(filterList) || ArrayUtils.contains(BillingProviderType.WEB, filterList)) {
                    LOGGER.debug("getBillingProviderType - GTM flag is enabled for PLUS user; returning WEB", null);
                    return BillingProviderType.WEB;
                } else {
                    LOGGER.debug("getBillingProviderType - GTM flag is enabled for PLUS user, but WEB is not in acceptedTypesList; falling through", null);
                }
            } else {
                LOGGER.debug("getBillingProviderType - GTM flag is disabled for PLUS user; falling through", null);
            }
        }

        // isGoogle requires that billing is supported and the market is not Amazon, so this branch
        // and the AMAZON branch below do not both match.
        if (isGoogle(context)) {
            if(ArrayUtils.isEmpty(filterList) || ArrayUtils.contains(BillingProviderType.GOOGLE, filterList)) {
                LOGGER.debug("getBillingProviderType - returning GOOGLE", null);
                return BillingProviderType.GOOGLE;
            } else {
                LOGGER.debug("getBillingProviderType - matched GOOGLE, but GOOGLE is not in filterList", null);
            }
        } else {
            LOGGER.debug("getBillingProviderType - did not match GOOGLE", null);
        }

        if (isAmazon()) {
            if(ArrayUtils.isEmpty(filterList) || ArrayUtils.contains(BillingProviderType.AMAZON, filterList)) {
                LOGGER.debug("getBillingProviderType - returning AMAZON", null);
                return BillingProviderType.AMAZON;
            } else {
                LOGGER.debug("getBillingProviderType - matched AMAZON, but AMAZON is not in filterList", null);
            }
        } else {
            LOGGER.debug("getBillingProviderType - did not match AMAZON", null);
        }

        // WEB is the last resort; when the filter excludes it as well, the method falls through to
        // null.
        if(ArrayUtils.isEmpty(filterList) || ArrayUtils.contains(BillingProviderType.WEB, filterList)) {
            LOGGER.debug("getBillingProviderType - returning WEB", null);
            return BillingProviderType.WEB;
        } else {
            LOGGER.debug("getBillingProviderType - matched WEB, but WEB is not in filterList", null);
        }

        LOGGER.warn("getBillingProviderType - no matches found; returning null", null);
        return null;
    }

    /**
     * Expects a provider SKU; passing an internal SKU returns null because the map is keyed by
     * provider SKU.
     */
    @Override
    public String getInternalSku(String billingProviderSku) {
        if (mProviderSkuToInternalSkuMap == null) {
            LOGGER.debug("getInternalSku: null, Sku internal map is null", null);
            return null;
        }
        return mProviderSkuToInternalSkuMap.get(billingProviderSku);
    }

    /**
     * Returns the live map reference, which fetchWebSkuToPriceMapInternal replaces rather than
     * mutates on refresh.
     */
    @Override
    public synchronized Map<String, Price> getInternalSkuToWebPriceMap() {
        return mInternalSkuToWebPriceMap;
    }

    /**
     * Looks up by internal SKU in the Google price map. A null map, an empty SKU or a missing or
     * null price entry each give null.
     */
    @Nullable
    @Override
    public String getSkuPrice(@Nullable String sku) {
        if (mInternalSkuToPriceMap == null) {
            LOGGER.warn("getSkuPrice - mInternalSkuToPriceMap is null; returning null", null);
            return null;
        }
        if (TextUtils.isEmpty(sku)) {
            LOGGER.warn("getSkuPrice - sku is empty; returning null", null);
            return null;
        }
        Price price = mInternalSkuToPriceMap.get(sku);
        if (price == null) {
            LOGGER.warn("getSkuPrice - fetched price for sku " + sku + " is null; returning null", null);
            return null;
        }
        return price.getPriceString();
    }

    /**
     * Returns a read-only view of the current map. A later refresh installs a new map, so a view
     * obtained earlier keeps showing the old one.
     */
    @Override
    public Map<String, Price> getSkuToPriceMap() {
        return mInternalSkuToPriceMap != null ? Collections.unmodifiableMap(mInternalSkuToPriceMap) : null;
    }

    /**
     * Any SKU that isPlusSku rejects is treated as PREMIUM, including unknown SKUs.
     */
    @Override
    public Intent getTierConfirmationIntentForInternalSku(Context context, String internalSku, String tierCode) {
        if (isPlusSku(internalSku)) {
            return generateTierUpgradeConfirmationIntent(context, ServiceLevel.PLUS, internalSku, tierCode);
        } else { // assume premium
            return generateTierUpgradeConfirmationIntent(context, ServiceLevel.PREMIUM, internalSku, tierCode);
        }
    }

    @Override
    public synchronized boolean isBillingProviderInitialized() {
        return sBillingProvider != null;
    }

    /**
     * China mainland accounts and Amazon builds are never treated as supporting in-app billing,
     * whatever getIAPBillingType reports.
     */
    @Override
    public synchronized boolean isBillingSupported(Context context) {
        if (mAccount.info().isChinaMainland()) {
            return false;
        }

        if (BillingUtil.isAmazon())
            return false;

        IAP_Billing iapSupport = getIAPBillingType();
        boolean isSupported = iapSupport != IAP_Billing.BILLING_NOT_AVAILABLE;
        LOGGER.debug("IAPBillingType = " + iapSupport, null);
        return isSupported;
    }

    /**
     * Adds a market check on top of isBillingSupported, so a build whose market is "amazon" is
     * never Google.
     */
    @Override
    public boolean isGoogle(Context context) {
        return isBillingSupported(context) && !"amazon".equals(ServerConfig.market);
    }

    /**
     * Overrides only apply in builds that are neither public release nor beta, and only on Google
     * billing. The setting value "0" means no override.
     */
    @Override
    public boolean isPremiumSkuOverridden() {
        if (!AppGlobals.features().isPublicRelease() && !AppGlobals.features().isBeta()) {
            if (!isGoogle(Evernote.getAppContext())) {
                return false;
            }
            String premiumOverride = AppSettings.Test.PREMIUM_SKU_OVERRIDE.value();
            LOGGER.debug("PremiumSkuOverride: " + premiumOverride, null);
            return !"0".equals(premiumOverride);
        }
        return false;
    }

    /**
     * Requires a non-empty price map and an unexpired SKU mapping, since both share
     * sSkuMappingExpiration.
     */
    @Override
    public synchronized boolean isSkuPricesInitialized() {
        return mInternalSkuToPriceMap != null
                && !mInternalSkuToPriceMap.isEmpty()
                && !isSkuMappingExpired();
    }

    /**
     * A purchase counts as in progress while it is still pending processing on the server,
     * according to the account settings.
     */
    @Override
    public boolean isTransactionInProgress(Context ctx) {
        return getBillingPref().isPurchasePendingEvernoteProcessing(mAccount.getSettings());
    }

    /**
     * Requires a paid plan and supported billing. With a purchase ID present, the account must
     * also be recurring with subscription provider "ANDROID" (case-insensitive); without one, any
     * paid plan on supported billing counts.
     */
    @Override
    public boolean isUserBilledViaGooglePlay(Context context, boolean purchaseIdPresent) {
        if (mAccount.info().hasPaidPlan() && isBillingSupported(context)) {
            return purchaseIdPresent
                    ? mAccount.info().isPremiumRecurring() && "ANDROID".equalsIgnoreCase(mAccount.info().getSubscriptionProvider())
                    : true;
        }
        return false;
    }

    @Override
    public boolean isUserRecurringSubscription(Context context) {
        return mAccount.info().hasPaidPlan() && mAccount.info().isPremiumRecurring() && isBillingSupported(context);
    }

    @Override
    public synchronized boolean isWebSkuPricesInitialized() {
        return mInternalSkuToWebPriceMap != null
                && !mInternalSkuToWebPriceMap.isEmpty()
                && !isWebSkuPriceExpired();
    }

    /**
     * Checks if there are pending transactions not completed with either Google or Evernote.
     */
    protected void manageIncompleteGooglePurchase(final Context ctx, final PurchaseCompletedCallback callback) {
        // Branches are checked in order: server-side pending first (retry via alarm), then a
        // purchase awaiting Google's response, then one awaiting consumption. Only the
        // Google-response branch keeps the service binding alive for its worker thread.
        if (mAccount != null && mAccount.isLoggedIn()) {
            LOGGER.info("Billing Application starting, user is LOGGED, check for transactions", null);
            if (isTransactionInProgress(ctx)) {
                LOGGER.info("Billing Application starting, billing is pending, setting alarm", null);
                mBillingHelper.setAlarm(ctx);
            } else {
                final BillingPreference billingPref = getBillingPref();
                if (billingPref.isPurchasePendingGoogleResponse()) {
                    LOGGER.info("Billing we having a pending request sku = " + billingPref.getLastPurchaseRequestSku(), null);
                    // The lost-transaction check calls the billing service synchronously, so it
                    // runs on a new thread. The thread unbinds afterwards and clears sService so
                    // later callers bind afresh.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LOGGER.info("Billing check if any transaction was pending at google play", null);
                            manageLostGooglePlayTransaction(ctx, BillingUtil.sService, billingPref, callback);
                            LOGGER.info("Billing done checking if any transaction was pending at google play", null);
                            unbindFromGoogleBillingService(ctx);
                            sService = null;
                        }
                    }).start();
                } else if (billingPref.isPurchasePendingConsumption()) {
                    // The consumption branch does not unbind here; consumePurchase binds through
                    // invokeService itself.
                    consumePurchase(ctx, billingPref.getLastPurchaseTokenToConsume());
                } else {
                    LOGGER.info("Billing no need to check transaction at google play", null);
                    unbindFromGoogleBillingService(ctx);
                }
            }
        } else {
            LOGGER.info("Billing Application starting, user is not logged in, cannot check " +
                    "for pending transactions, would check after login", null);
            unbindFromGoogleBillingService(ctx);
        }
    }

    /**
     * Recovers a purchase whose result was lost: if the last requested SKU is among the purchases owned at Google
     * Play, its data is sent to Evernote, otherwise the pending request is cleared.
     */
    @Override
    public boolean manageLostGooglePlayTransaction(final Context ctx, IInAppBillingService service,
                                                   BillingPreference billingPref, PurchaseCompletedCallback callback) {
        // Returns true only when the pending SKU was found among Google Play purchases and handed
        // to processGooglePurchaseData. Every other path, including exceptions, returns false.
        try {
            if (service != null) {
                String lastPurchaseRequestSku = billingPref.getLastPurchaseRequestSku();
                if (lastPurchaseRequestSku != null) {
                    //check if account is already upgraded to the purchased serviceLevel
                    if (mAccount.getSettings().matchesServiceLevel(lastPurchaseRequestSku)) {
                        LOGGER.debug("Billing: manageLostGooglePlayTransaction account already upgraded, " +
                                "serviceLevel: " + mAccount.info().getServiceLevel() +" sku:" + lastPurchaseRequestSku, null);
                        return false;
                    }
                    LOGGER.debug("Billing: manageLostGooglePlayTransaction first trying subs purchases sku = " +
                            lastPurchaseRequestSku , null);

                    // Consumable SKUs are queried as "inapp" purchases, all others as "subs".
                    String purchaseType = billingPref.isLastPurchaseRequestSkuConsumable()
                            ? "inapp" : "subs";
                    Bundle ownedItems = service.getPurchases(BillingUtil.getPlayStoreApiVersion(),
                            ctx.getPackageName(), purchaseType, null);
                    int response = ownedItems.getInt("RESPONSE_CODE");
                    // A nonzero response code skips the search and the clearing below, leaving the
                    // pending request for a later attempt.
                    if (response == 0) {
                        ArrayList<String> ownedSkUs = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        String signedData = null;
                        String signature = null;
                        // The three Play lists are parallel arrays indexed together; the loop
                        // stops at the first owned SKU equal to the pending one.
                        for (int i = 0; i < purchaseDataList.size(); ++i) {
                            String sku = ownedSkUs.get(i);
                            if (lastPurchaseRequestSku.equals(sku)) {
                                signedData = purchaseDataList.get(i);
                                signature = signatureList.get(i);
                                LOGGER.debug("Billing: manageLostGooglePlayTransaction pending sku found in purchases(subs) " + sku, null);
                                break;
                            }
                        }
                        // If the SKU is not owned, the pending request is cleared via
                        // onGooglePurchaseErrorResponse, so it is not checked again.
                        if (signedData != null && signature != null) {
                            processGooglePurchaseData(ctx, signedData, signature, lastPurchaseRequestSku, callback);
                            return true;
                        } else {
                            LOGGER.debug("Billing: manageLostGooglePlayTransaction pending sku" +
                                            " = " +lastPurchaseRequestSku +
                                            " not found in google play, clearing it",
                                    null);
                            //clear the last purchase requested sku, don't get confused if the transaction was not successful
                            billingPref.onGooglePurchaseErrorResponse();
                            return false;
                        }
                    }
                } else {
                    LOGGER.debug("Billing: manageLostGooglePlayTransaction LastPurchaseRequestSku is null", null);
                    return false;
                }
            } else {
                LOGGER.debug("Billing: manageLostGooglePlayTransaction billing service is null", null);
                return false;
            }
        } catch (final Exception e) {
            LOGGER.error("Billing: manageLostGooglePlayTransaction", e);
        }
        return false;
    }

    @Override
    public void printSkuMaps(String tagLine) {
        LOGGER.debug(tagLine + " - mInternalSkuToPriceMap (internalSku -> provider price) = "
                + MapUtils.toLogString(mInternalSkuToPriceMap), null);
        LOGGER.debug(tagLine + " - mProviderSkuToInternalSkuMap (providerSku -> internalSku) = "
                + MapUtils.toLogString(mProviderSkuToInternalSkuMap), null);
        LOGGER.debug(tagLine + " - mInternalSkuToWebPriceMap (internalSku -> web price) = "
                + MapUtils.toLogString(mInternalSkuToWebPriceMap), null);
    }

    /**
     * Process the signedData and signature that was receieved from Google Play.
     */
    @Override
    public void processGooglePurchaseData(final Context context, String signedData, String signature,
                                          String skuPurchased, final PurchaseCompletedCallback callback) {
        // A null receipt returns silently, without an alarm or callback, so nothing retries it.
        if (signedData == null) {
            LOGGER.error("Billing data is null", null);
            return;
        }

        // The test setting stops before the server call, leaving the purchase pending for recovery
        // testing.
        if (AppSettings.Test.STOP_AFTER_GOOGLE_PURCHASE.value()) {
            LOGGER.info("Billing:processGooglePurchaseData stopping after successful google purchase, kill the app or make wifi offine,or just wait", null);
            return;
        }

        LOGGER.debug("Billing signedData: " + signedData, null);

        try {
            // Simulate a temporary EN server error during receipt processing
            if (AppGlobals.features().isDebug()) {
                // In debug builds the counter setting makes this many consecutive calls fail.
                // Example: a value of "2" makes the next two calls throw, storing "1" and then
                // "0", and the third call proceeds. A non-numeric value throws from parseInt and
                // goes through the same generic failure path.
                int iNumErrors = Integer.parseInt(AppSettings.Test.SIMULATED_PURCHASE_SERVER_ERRORS.value());
                if (iNumErrors > 0) {
                    --iNumErrors;
                    AppSettings.Test.SIMULATED_PURCHASE_SERVER_ERRORS.set(String.valueOf(iNumErrors));
                    LOGGER.warn("Simulate EN server error while processing google purchase, " + iNumErrors + " failures left", null);
                    throw new Exception("test failure");
                }
            }

            JSONObject resultJSON;
            resultJSON = AppGlobals.purchaseClient().invokeCompletePurchase(context, mAccount.getSettings(), signedData, signature, skuPurchased);

            String purchaseState = resultJSON.optString("purchaseState");
            String errorCode = resultJSON.optString("responseCode");
            // optString returns an empty string rather than null for a missing key, so this block
            // runs for every server reply.
            if (errorCode != null) {
                LOGGER.info("Billing processGooglePurchaseData() responseCode = " + errorCode, null);
                final BillingPreference billingPref = getBillingPref();
                // response code
                int responseCode = -1;
                // Server codes become local numbers: SUCCESS 0, ALREADY_PREMIUM 1, INVALID_RECEIPT
                // 2, SUBSCRIPTION_PENDING 3, PREMIUM_PENDING 4. Any other code stays -1 and
                // triggers no state change beyond the callback below.
                if ("SUCCESS".equals(errorCode)) {
                    responseCode = 0;
                } else if ("ALREADY_PREMIUM".equals(errorCode)) {
                    responseCode = 1;
                    // invalid receipt
                } else if ("INVALID_RECEIPT".equals(errorCode)) {
                    responseCode = 2;
                    // pending
                } else if ("SUBSCRIPTION_PENDING".equals(errorCode)) {
                    responseCode = 3;
                } else if ("PREMIUM_PENDING".equals(errorCode)) {
                    responseCode = 4;
                }
                // Both success and already-premium finish the purchase. The state is marked done
                // at the server, a consumable token is consumed, the completion time is stored and
                // an account sync is requested so the new service level is loaded.
                if (responseCode == 0 || responseCode == 1) {
                    LOGGER.info("Billing processGooglePurchaseData() purchase complete sku = " + skuPurchased, null);
                    billingPref.onGooglePurchaseSuccessAtEvernote();
                    // If the purchase needs to be consumed, do it now
                    if (billingPref.getLastPurchaseTokenToConsume() != null) {
                        LOGGER.debug("Purchase is consumable, calling consumePurchase", null);
                        consumePurchase(context, billingPref.getLastPurchaseTokenToConsume());
                    }
                    mAccount.getSettings().setLastPurchaseCompleteTime(System.currentTimeMillis());
                    SyncService.scheduleAccountSync(mAccount);
                    SyncService.requestSync("billing successful,"
                            + BillingUtilImpl.class.getName());
                    //success response, update corresponding wdg tracker
                    try {
                        // The stored purchase price goes in as the unit price, with "google" as
                        // the product name and "go_premium" as the business name. Tracking errors
                        // are swallowed so they cannot undo the completed purchase.
                        updateCommerceTracker(billingPref.getTransactionId(),
                                billingPref.getSkuPurchased(), billingPref.getSkuPurchasePrice(),
                                "google", "go_premium");
                    } catch (Throwable th) {
                        LOGGER.error("ignore", th);
                    }
                } else if (responseCode == 2) {
                    // Thrown so that the ENPurchaseServiceException handler below notifies the
                    // callback and sets the retry alarm.
                    throw new ENPurchaseServiceException(ENPurchaseServiceClient.ErrorRespCode.INVALID_RECEIPT);
                } else if (responseCode == 3 || responseCode == 4) {
                    // in case of pending, set the cleanup time for this transaction
                    LOGGER.info("Billing processGooglePurchaseData() pending , setting alarm", null);
                    // Pending results are marked in the preferences, and the alarm retries
                    // processing later.
                    billingPref.setBillingPendingStatus();
                    mBillingHelper.setAlarm(context);
                }

                // call the purchase completion callback when a purchase state was returned
                if (purchaseState != null && !TextUtils.isEmpty(purchaseState)) {
                    if (callback != null) {
                        // A reply that reaches the callback resets the resend failure counter.
                        billingPref.setGoogleResendFailureCount(0);
                        callback.onPurchaseCompleted(context, mAccount.getSettings(), Consts.PurchaseState.valueOf(purchaseState), skuPurchased,
                                0, null, errorCode);
                    }
                }
            }
        } catch (ENPurchaseServiceException e) {
            EventTracker2.trackEvent(
                    "internal_android_exception",
                    "BillingActivity",
                    "Evernote server returned error response code:" + e.getErrorCode(), 0);
            LOGGER.error("Billing processGooglePurchaseData()  purchase error:" + e, e);
            if (callback != null) {
                callback.onENPurchaseServiceException(mAccount.getSettings(), e);
            }
            // Server error responses schedule a retry alarm after the callback is told.
            mBillingHelper.setAlarm(context);
        } catch (Exception e) {
            EventTracker2.trackEvent(
                    "internal_android_exception",
                    "BillingActivity",
                    "Exception occurred while communication with evernote server,setting alarm:" + e.toString(), 0);
            // Any other failure, including network errors and simulated test errors, is tracked
            // and retried via the alarm; the callback is not invoked.
            mBillingHelper.setAlarm(context);
            LOGGER.error("processGooglePurchaseData()  exception:" + e, e);
        }
    }

    @Override
    public void resendGooglePurchaseData(final Context context, final PurchaseCompletedCallback callback) {
        LOGGER.info("resendGooglePurchaseData() Resending purchase data to Evernote service.", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BillingPreference pref = getBillingPref();
                    String signedData = pref.getSignedData();
                    String signature = pref.getSignature();
                    String skuPurchased = pref.getSkuPurchased();
                    processGooglePurchaseData(context, signedData, signature, skuPurchased, callback);
                } catch (Throwable t) {
                    LOGGER.error("exception in resendGooglePurchaseData", t);
                    ErrorReporter.report(t);
                }
            }
        }).start();
    }

    /**
     * Replaces the price map wholesale without touching the mapping expiry, so
     * isSkuPricesInitialized may still report false if the mapping is expired.
     */
    @Override
    public synchronized void setSkuToPriceMap(Map<String, Price> map) {
        mInternalSkuToPriceMap = map;
    }

    /**
     * Passes a null unit price, so the other overload looks the price up from the cached Google
     * price map.
     */
    @Override
    public void updateCommerceTracker(String transactionId, String providerSku,
                                           String productName, String businessName) {

        updateCommerceTracker(transactionId, providerSku, null/* productUnitPrice */,
                productName, businessName);
    }

    /**
     * Both maps are cleared first, so prices from a previous mapping never survive an override
     * change.
     */
    @Override
    public void updatePremiumSkuFromOverride() {
        String identifier = AppSettings.Test.PREMIUM_SKU_OVERRIDE.value();
        LOGGER.info("Sku override updated value: " + identifier, null);
        if (mProviderSkuToInternalSkuMap == null) {
            mProviderSkuToInternalSkuMap = new HashMap<String, String>();
        }
        mProviderSkuToInternalSkuMap.clear();
        if (mInternalSkuToPriceMap != null) {
            mInternalSkuToPriceMap.clear();
        }
        if (!"0".equals(identifier)) {
            try {
                // getString throws if the override JSON lacks any internal SKU. The JSONException
                // is caught below, leaving a partial mapping with an unchanged expiry.
                JSONObject skuMapping = new JSONObject(getPremiumTestSkuJson(identifier));
                for (String sku : InternalSKUs.ALL_SKUS) {
                    mProviderSkuToInternalSkuMap.put(skuMapping.getString(sku), sku);
                }
                sSkuMappingExpiration = System.currentTimeMillis() + SKU_MAPPING_EXPIRATION;
                // Prices are re-requested for the current provider type once the overridden
                // mapping is in place.
                fetchSkuPrices(getBillingProviderType(Evernote.getAppContext()));
            } catch (JSONException e) {
                LOGGER.error("Failed to parse json from override", e);
            }
        } else {
            // Expire it and force a re-fetch
            sSkuMappingExpiration = System.currentTimeMillis();
            fetchEvernoteSkuMapping();
            fetchSkuPrices(getBillingProviderType(Evernote.getAppContext()));
        }
    }

    @Override
    public void updateCommerceTracker(String transactionId, String providerSku, String productUnitPrice,
                                           String productName, String businessName) {
        try {
            // A missing transaction ID is replaced with a random UUID, so each tracked transaction
            // has some ID.
            String _transactionid = transactionId;
            if (_transactionid == null) {
                _transactionid = UUID.randomUUID().toString();
            }
            double itemPrice = 0;
            // providerSku is translated to an internal SKU both for the price lookup and for the
            // default prices below.
            String internalSku = getInternalSku(providerSku);
            String strProductUnitPrice = productUnitPrice;
            if (strProductUnitPrice == null) {
                strProductUnitPrice = getSkuPrice(internalSku);
            }
            // strip out all characters other than digits and period (.)
            if (strProductUnitPrice != null) {
                // Keeps only digits and periods. Example: "$4.99" becomes "4.99", which parses to
                // 4.99; an empty result makes parseDouble throw, leaving 0.
                StringBuilder formattedPrice = new StringBuilder();
                int len = strProductUnitPrice.length();
                char c;
                for (int i = 0; i < len; i++) {
                    c = strProductUnitPrice.charAt(i);
                    if ((c >= '0' && c <= '9') || c == '.') {
                        formattedPrice.append(c);
                    }
                }
                try {
                    itemPrice = Double.parseDouble(formattedPrice.toString());
                } catch (Exception e) {
                    // not a number; the price stays 0
                }

                // When no usable price is found, the two named internal SKUs get fixed defaults of
                // 5.0 and 45.0. Any other SKU stays at 0.
                if (itemPrice == 0) {
                    if ("premium_1mon".equals(internalSku)) {
                        itemPrice = 5.0;
                    } else if ("premium_1year".equals(internalSku)) {
                        itemPrice = 45.0;
                    }
                }
            }
            // Nothing is tracked for a zero price, including when the price string was null.
            if (itemPrice != 0.0) {
                EventTracker2.trackTransaction(_transactionid,
                        businessName, itemPrice, 0, 0, "USD");
                EventTracker2.trackItem(_transactionid,
                        "premium", providerSku,
                        productName, itemPrice, 1, "USD");
            }
        } catch (Throwable th) {
            LOGGER.error("ignore", th);
        }
    }

    /**
     * Wraps the service binding in a Single. The result is emitted only while the subscriber has
     * not disposed. The callback returns false, and any error becomes an empty map, so subscribers
     * never see an error.
     */
    @Override
    public Single<Map<String, Price>> fetchGooglePlaySkuPrices() {
        return Single.create(new SingleOnSubscribe<Map<String, Price>>() {
            @Override
            public void subscribe(final SingleEmitter<Map<String, Price>> singleEmitter) throws Exception {
                BillingUtil.invokeService(Evernote.getAppContext(), true, false,
                        new BillingServiceClient() {
                            @Override
                            public boolean invoke(IInAppBillingService billingService) {
                                if (!singleEmitter.isDisposed()) {
                                    // Runs the synchronized, cache-aware overload with the bound
                                    // service, so repeated subscriptions reuse unexpired prices.
                                    singleEmitter.onSuccess(fetchGooglePlaySkuPrices(billingService));
                                }
                                return false;
                            }
                        });
            }
        }).onErrorReturn(new Function<Throwable, Map<String, Price>>() {
            @Override
            public Map<String, Price> apply(Throwable exception)
                    throws Exception {
                LOGGER.error("Failed to fetchGooglePlaySkuPrices", exception);
                return Collections.emptyMap();
            }
        });
    }

    /**
     * The final step shared by the other intent builders; the confirmation activity is given the
     * account, tier, internal SKU and tier code.
     */
    @Override
    public Intent generateTierUpgradeConfirmationIntent(Context context,
                                                     ServiceLevel serviceLevel,
                                                     String internalSku,
                                                     String tierCode) {
        return TierSuccessConfirmationActivity.createIntent(context, mAccount, serviceLevel, internalSku, tierCode);
    }
}

/*
 * Defines the per-account billing API as an abstract class and holds static state and helpers for
 * the Google Play in-app billing v3 service, which the whole app shares.
 * initializeGoogleIAPBilling checks the billing permission and starts a bind. The connection
 * callback then works on a new thread: it stores the service, confirms subscription support, sets
 * sGooglePlayApiVersion and sIapBillingType, reads an optional testsku file, and asks each
 * account's BillingUtil to check for incomplete purchases. invokeService reuses the stored service
 * or binds again, then hands the service to a BillingServiceClient. create returns a shared no-op
 * instance for a missing or logged-out account and a new BillingUtilImpl otherwise.
 */
package com.evernote.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evernote.Evernote;
import com.evernote.billing.prices.GooglePrice;
import com.evernote.billing.prices.Price;
import app.props.AppConfig;
import com.evernote.client.Account;
import com.evernote.common.util.CommonBroadcastHelper;
import com.evernote.commerce.billing.provider.BillingProviderType;
import com.evernote.commerce.billing.provider.BillingProvider;
import com.evernote.commerce.billing.provider.BillingProviderException;
import com.evernote.AppSettings;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.BetterFragmentActivity;
import com.evernote.ui.helper.ActivityIntentBuilder;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.StringUtils;
import com.evernote.util.LogUtil;
import com.evernote.util.ArrayUtils;
import com.obnevio.login.AppGlobals;
import billing2.ServiceLevel;
import com.obnevio.task.tomato.focus.FocusActivity;
import com.obnevio.verse.R;

import com.android.vending.billing.IInAppBillingService;
import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Wrapper class to invoke the available billing method
 */
public abstract class BillingUtil {

    /**
     * Protected so that subclasses log through the same logger.
     */
    protected static final Logger2 LOGGER = Logger2.getLogger(BillingUtil.class);

    public static final String BILLING_TAG = "ENAndroidBilling:";

    /**
     * One shared instance, so create can return a non-null BillingUtil for every missing or
     * logged-out account without allocating.
     */
    private static final BillingUtil NO_OP = new BillingUtilNoOp();

    /**
     * Both getBillingFragment overloads add and look up the fragment under this tag, which is how
     * they avoid attaching a second billing fragment.
     */
    public static final String BILLING_FRAGMENT_TAG = "BILLING_FRAGMENT_TAG";

    public static final String BILLING_PROVIDER_INITIALIZED = "BILLING_PROVIDER_INITIALIZED";

    /**
     * One day in milliseconds: 86,400,000.
     */
    public static final long SKU_MAPPING_EXPIRATION = TimeUnit.DAYS.toMillis(1);
    /**
     * JSON key that getProviderSkuFromSignedData passes to getValueForKey to pull the product id
     * out of signed purchase data.
     */
    public static final String PRODUCT_ID = "productId";

    public static final long WEB_SKU_PRICE_EXPIRATION = TimeUnit.DAYS.toMillis(1);

    /**
     * Names of the in-app billing v3 response codes, indexed by response code.
     */
    public static final String[] sIAB3ErrorCodes = {"BILLING_RESPONSE_RESULT_OK",
            "BILLING_RESPONSE_RESULT_USER_CANCELED",
            "PLACE_HOLDER",
            "BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE",
            "BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE",
            "BILLING_RESPONSE_RESULT_DEVELOPER_ERROR",
            "BILLING_RESPONSE_RESULT_ERROR",
            "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED",
            "BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED"};

    /**
     * Response code of a successful in-app billing v3 request.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    public static final int GOOGLE_IAB_V3_RESPONSE_CODE = 1002;

    public static final String SKU_OVERRIDE_UNSET = "0";

    /**
     * This is the name of the Android package for the vending package that
     * contains the Google Play Billing API Version 3
     */
    public static final String IAP3_SERVICE_PACKAGE_NAME = "com.android.vending";

    /**
     * This is the intent string to look for the vending library that contains
     * the Google Play Billing API Version 3
     */
    public static final String IAP3_BIND_STR = "com.android.vending.billing.InAppBillingService.BIND";

    public static final int MONTHLY = 0;
    /**
     * getWebBillingItemCode(Bundle) reads the boolean flag under this exact string, so writers of
     * the extra must use this constant rather than retyping the key.
     */
    public static final String EXTRA_ONE_MONTH = "EXTRA_ONE_MONTH ";
    public static final int YEARLY = 1;
    public static final String EXTRA_ONE_YEAR = "EXTRA_ONE_YEAR";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int, so the int arithmetic cannot
     * overflow before widening to long.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;

    /**
     * sIapBillingType starts at BILLING_NOT_AVAILABLE and is set to BILLING_RECURRING_SUBSCRIPTION
     * only after the bound service reports support for "subs" at API version 3.
     */
    public enum IAP_Billing {
        BILLING_NOT_AVAILABLE,              // No in-app billing on this platform
        BILLING_RECURRING_SUBSCRIPTION      // In-app recurring subscription billing
    }

    // Static fields associated with the in-app billing services available on this
    // Android device, shared across the app.
    protected static volatile IAP_Billing sIapBillingType = IAP_Billing.BILLING_NOT_AVAILABLE;

    // The Google Play API version supported on this device.  This is 0 when there is no
    // support and 3 once subscriptions are confirmed to be supported.
    protected static volatile int sGooglePlayApiVersion = 0;

    // The Google Play service variable used for in-app billing.
    protected static IInAppBillingService sService = null;

    // Connection to the Google Billing Service, kept so that it can be unbound
    protected static ServiceConnection sServiceConn;

    // Test SKU value read from the testsku file in the app's file directory, or null.
    protected static volatile String sTestSku = null;

    /**
     * Turns an internal SKU into a web item code by replacing every underscore with a hyphen, for
     * example "premium_1year" becomes "premium-1year". Null is returned unchanged.
     */
    public static String getWebBillingItemCode(String internalSku) {
        if (internalSku == null) {
            return internalSku;
        } else {
            return StringUtils.replace(internalSku, "_", "-");
        }
    }

    /**
     * Picks a premium tier from intent extras. The yearly flag wins over the monthly one, so if
     * both are set the result is "premium-1year".
     */
    private static String getWebBillingItemCode(Bundle extras) {
        if (extras != null) {
            final boolean intentExtraTierYear = extras.getBoolean(BillingUtil.EXTRA_ONE_YEAR);
            // The monthly flag is read only when the yearly flag is false, which is what gives the
            // yearly tier priority.
            final boolean intentExtraTierMonth = !intentExtraTierYear && extras.getBoolean(BillingUtil.EXTRA_ONE_MONTH);

            // evernote premium yearly upgrade: "premium_1year"
            if (intentExtraTierYear) {
                return getWebBillingItemCode("premium_1year");
            }

            // evernote premium monthly upgrade: "premium_1mon"
            if (intentExtraTierMonth) {
                return getWebBillingItemCode("premium_1mon");
            }
        }

        // Reached for null extras or when neither flag is true.
        return null;
    }

    /**
     * Reverses getWebBillingItemCode(String) by turning hyphens into underscores, for example
     * "premium-1mon" becomes "premium_1mon". The round trip holds only for internal SKUs that
     * contain no hyphen of their own.
     */
    public static String getInternalSkuFromWebBillingItemCode(String providerSku) {
        if (providerSku == null) {
            return providerSku;
        } else {
            return StringUtils.replace(providerSku, "-", "_");
        }
    }

    /**
     * Maps the four internal SKUs to analytics event names. Any other value, null included, logs a
     * warning and gets an empty string, so callers never receive null.
     */
    public static String getAnalyticsEventForInternalSku(String internalSKu) {
        if (TextUtils.equals(internalSKu, "premium_1mon")) {
            return " upgraded_premium_mo";
        } else if (TextUtils.equals(internalSKu, "premium_1year")) {
            return " upgraded_premium_yr";
        } else if (TextUtils.equals(internalSKu, "plus_1mon")) {
            return "upgraded_plus_mo";
        } else if (TextUtils.equals(internalSKu, "plus_1year")) {
            return "upgraded_plus_yr";
        } else {
            LOGGER.warn("getAnalyticsEventForInternalSku - no matches on internalSku; returning empty string", null);

            return "";
        }
    }

    /**
     * Called at bootstrap. For every account, it clears the expiration of that account's cached
     * internal-SKU-to-web-price data.
     */
    public static void onBootstrap() {
        LogUtil.log(LOGGER, "onBootstrap set web price expired");
        for (Account account : AppGlobals.accountManager().getAccountsIterable()) {
            account.getBillingUtil().clearInternalSkuToWebPriceExpiration();
        }
    }

    /**
     * Synchronized on the class so that concurrent calls run their permission check and bind
     * request one at a time. The bind itself is asynchronous, so sIapBillingType keeps its earlier
     * value until the connection callback runs.
     */
    public static synchronized void initializeGoogleIAPBilling(Context context) {

        try {
            // See if we have permission to use in-app billing
            if (context.checkCallingOrSelfPermission("com.android.vending.BILLING")
                    != PackageManager.PERMISSION_GRANTED && !AppSettings.TestPrefs.IGNORE_BILLING_PERMISSION.isEnabled()) {
                sIapBillingType = IAP_Billing.BILLING_NOT_AVAILABLE;
                LOGGER.error("initializeGoogleIAPBilling: billing permission not available", null);
                return;
            }

            //
            // Bind to the Google Billing service.  The connection callback checks
            // whether subscriptions are supported on this device.
            //

            LOGGER.debug("checking if billing supported", null);
            // The boolean returned by bindService is not checked here. Only a thrown exception is
            // caught below and marks billing unavailable.
            AppGlobals.serviceBinder().bindService(
                    context, newIABServiceIntent(), buildGoogleIAPConnectionForAppInit(), Context.BIND_AUTO_CREATE);

        } catch (Throwable ex) {
            // Any throwable during the permission check or the bind leaves billing marked
            // unavailable instead of reaching the caller.
            sIapBillingType = IAP_Billing.BILLING_NOT_AVAILABLE;
            LOGGER.error("initializeGoogleIAPBilling", ex);
        }
    }

    /**
     * Builds a new connection on each call. Its onServiceConnected does the app-start work: it
     * confirms subscription support, reads the test SKU, and checks every account for incomplete
     * purchases.
     */
    public static ServiceConnection buildGoogleIAPConnectionForAppInit() {
        return new ServiceConnection() {

            /** Utility method to verify if an API version 3 supports the IN_APP billing or SUBS support */
            boolean isIABillingSupported(int apiVersion, String type, String packageName) {
                // Asks the stored sService, so sService must be set before this runs. Only
                // response code 0 counts as supported; any other code, or an exception from the
                // binder call, returns false.
                boolean isBillingSupported;
                try {
                    int response = sService.isBillingSupported(apiVersion, packageName, type);
                    Consts.ResponseCode retCode = Consts.ResponseCode.RESULT_OK;
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        LOGGER.debug("Billing: bound to IAP-" + apiVersion + " supports " + type, null);
                        isBillingSupported = true;
                    } else {
                        LOGGER.error("Billing: IAP-" + apiVersion + " does not support " + type, null);
                        isBillingSupported = false;
                    }
                } catch (Exception ex) {
                    LOGGER.error("isIABillingSupported", ex);
                    isBillingSupported = false;
                }
                return isBillingSupported;
            }

            @Override
            public void onServiceConnected(ComponentName name, final IBinder service) {
                // Save off service connection so that it can be unbound later
                BillingUtil.sServiceConn = this;

                // ServiceConnection callbacks arrive on the main thread, so the binder calls and
                // file reads run on a separate thread.
                new Thread() {
                    @Override
                    public void run() {
                        Context context = Evernote.getAppContext();

                        try {
                            sService = AppGlobals.googleInAppBillingService(service);
                            LOGGER.debug("Billing: bound to IAP-3", null);

                            String packageName = context.getPackageName();
                            // If API version 3 does not support subscriptions, billing is marked
                            // unavailable, the connection is released, and sService is cleared, so
                            // invokeService will bind again later.
                            if (!isIABillingSupported(3, "subs", packageName)) {
                                sIapBillingType = IAP_Billing.BILLING_NOT_AVAILABLE;
                                BillingUtil.unbindFromGoogleBillingService(context);
                                sService = null;
                                return;
                            }

                            // Subscriptions are supported by API version 3.
                            BillingUtil.sGooglePlayApiVersion = 3;
                            sIapBillingType = IAP_Billing.BILLING_RECURRING_SUBSCRIPTION;

                            // The optional testsku file sets sTestSku. Its content is trimmed, so
                            // " abc \n" gives "abc", and content that is blank after trimming
                            // gives null. The bytes are decoded with the platform default charset.
                            FileInputStream is = null;
                            try {
                                // Look for a testsku file.  If there is one, its content is
                                // used as the test sku.
                                String fileName = AppGlobals.file().getDirectoryPath() + "/testsku";
                                File testFile = new File(fileName);
                                if (testFile.exists()) {
                                    is = new FileInputStream(fileName);
                                    // available() serves as the file length. Only the bytes the
                                    // single read actually returns are used, so a short read gives
                                    // a shorter SKU rather than trailing zero bytes.
                                    int len = is.available();
                                    if (len > 0) {
                                        byte[] testData = new byte[len];
                                        int numRead = is.read(testData);
                                        if (numRead > 0) {
                                            sTestSku = new String(testData, 0, numRead);
                                            sTestSku = sTestSku.trim();
                                            if (sTestSku.length() == 0) {
                                                sTestSku = null;
                                            } else {
                                                LOGGER.info("Billing: testsku = " + sTestSku, null);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // Do nothing if this file cannot be read.  It is only used for testing.
                            } finally {
                                // The stream is closed in finally so it is released even when
                                // reading throws. A failure to close is ignored.
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (Exception ex) {
                                    }
                                }
                            }

                            // Check for lost purchases before anything else happens
                            for (Account testAccount : AppGlobals.accountManager().getAccountsIterable()) {
                                BillingUtil testBillingUtil = testAccount.getBillingUtil();
                                testBillingUtil.checkForIncompleteGooglePurchase(context, PurchaseCompletedCallback.DEFAULT);
                            }
                        } catch (Throwable t) {
                            // Any failure after binding undoes the setup: billing is marked
                            // unavailable, the connection is released, and the stored service is
                            // dropped.
                            sIapBillingType = IAP_Billing.BILLING_NOT_AVAILABLE;
                            BillingUtil.unbindFromGoogleBillingService(context);
                            sService = null;
                            LOGGER.error("Billing:", t);
                        }
                    }
                }.start();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing sService makes the next invokeService bind again. sIapBillingType is
                // left unchanged.
                sService = null;
                LOGGER.debug("Billing: unbound from IAP-3", null);
            }
        };
    }

    /**
     * Unbind from the google billing service.
     */
    static void unbindFromGoogleBillingService(Context context) {
        // With no stored connection, this only logs a warning. After unbinding, the field is
        // nulled so a second call does not unbind the same connection twice. Exceptions are
        // logged, not thrown, and sService is not cleared here, so callers clear it themselves.
        try {
            if (sServiceConn == null) {
                LOGGER.warn("Tried to unbind but service connection is null", null);
            } else {
                context.unbindService(sServiceConn);
                sServiceConn = null;
            }
        } catch (Exception ex) {
            LOGGER.error("Billing:", ex);
        }
    }

    /**
     * Get a fully managed instance of {@link com.evernote.billing.BillingUtil}
     *
     * @param account The user account.
     * @return a non-null BillingUtil instance.
     */
    public static BillingUtil create(Account account) {
        // Returns the shared no-op for a null or logged-out account. Otherwise it builds a new
        // BillingUtilImpl on each call without caching.
        if (account == null || !account.isLoggedIn()) {
            return NO_OP;
        }

        return new BillingUtilImpl(account);
    }

    /**
     * Create a new dialog for subscription User feedback purchase in progress
     *
     * @param context - Context of the activity that needs to start this Activity
     * @return - Dialog to display initially
     */
    public static AlertDialog createBillingInProgressDialog(Context context) {

        // Only builds the dialog, which is cancelable. The caller is responsible for showing and
        // dismissing it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.stat_sys_warning);
        builder.setTitle(R.string.billing_incomplete_title).setMessage(R.string.billing_incomplete_msg).setCancelable(true);

        return builder.create();
    }

    /**
     * Get the in-app billing type available on this device
     *
     * @return - the in-app billing type
     */
    public static IAP_Billing getIAPBillingType() {
        // Volatile read, so any thread sees the latest value written by the connection callbacks.
        return sIapBillingType;
    }

    /**
     * Get the API version of the Google Play library
     *
     * @return - Integer of the Google Play library version
     */
    public static int getPlayStoreApiVersion() {
        // 0 until the connection callback confirms subscription support, then 3.
        // getProviderSkuToPriceMap passes this value as the API version of its request.
        return sGooglePlayApiVersion;
    }

    /**
     * Sends the SKUs as ITEM_ID_LIST, then parses each DETAILS_LIST entry into a GooglePrice keyed
     * by its product SKU. If two entries share a SKU, the later one overwrites the earlier. A
     * non-OK response is logged and yields an empty map, never null. RemoteException and
     * JSONException reach the caller.
     */
    static Map<String, Price> getProviderSkuToPriceMap(Context context, IInAppBillingService service, String itemType,
                                                       Collection<String> providerSkus) throws RemoteException, JSONException {
        Bundle querySkus = new Bundle();
        // Copied into an ArrayList because putStringArrayList accepts only ArrayList, whatever
        // Collection the caller passed in.
        querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(providerSkus));
        Bundle skuDetails = service.getSkuDetails(getPlayStoreApiVersion(), context.getPackageName(), itemType, querySkus);
        int responseCode = skuDetails.getInt("RESPONSE_CODE");
        HashMap<String, Price> skuToPriceMap = new HashMap<>();
        Consts.ResponseCode retCode = Consts.ResponseCode.RESULT_OK;
        if (responseCode == BILLING_RESPONSE_RESULT_OK) {
            for (String details : skuDetails.getStringArrayList("DETAILS_LIST")) {
                GooglePrice price = new GooglePrice(details);
                skuToPriceMap.put(price.getProductSku(), price);
            }
            internalLogPricingInfo(skuToPriceMap, "BillingUtil/getProviderSkuToPriceMap");
        } else {
            LOGGER.error("getProviderSkuToPriceMap - responseCode = " + responseCode + " "
                    + getIAB3ErrorCode(responseCode), null);
        }
        return skuToPriceMap;
    }

    /**
     * Looks up the name by array index, so 7 gives "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED". A
     * negative code or one above 8 throws ArrayIndexOutOfBoundsException, which is caught, so 9
     * gives an empty string.
     */
    public static String getIAB3ErrorCode(int iab3ErrorCode) {
        String retString = "";
        try {
            retString = sIAB3ErrorCodes[iab3ErrorCode];
        } catch (Exception ex) {
            // Do nothing in this case.  It means that the error code is not defined and
            // we should return a blank string.
        }

        return retString;
    }

    /**
     * Get the test sku read from the testsku file.
     *
     * @return - String containing the test sku or null if none is defined
     */
    public static String getTestSkuFromFile() {
        // Null until the connection callback has read a non-blank testsku file.
        return sTestSku;
    }

    /**
     * Get the test sku used for internal testing.  If the test purchase preference is enabled then
     * this will return the android test sku.
     *
     * @return - String containing the test sku or null if none is defined
     */
    public static String getTestSkuFromPrefs() {
        // When the TEST_PURCHASE_SKU preference is on, returns the reserved Google Play static
        // test product that always reports a purchase. Otherwise returns null.
        if (AppSettings.TestPrefs.TEST_PURCHASE_SKU.isEnabled()) {
            return "android.test.purchased";
            // Other choices are  "android.test.canceled", "android.test.refunded", or "android.test.item_unavailable".
        }
        return null;
    }

    /**
     * If a service is already stored, the client runs right away, or on a new thread when
     * bkgThreadRequired is set and the caller is on the main thread. Otherwise a bind is requested
     * and true is returned once Android accepts it; the client then runs later, in the connection
     * callback. A refused bind throws. unbindWhenDone affects only the bind path.
     */
    public static boolean invokeService(final Context context, final boolean bkgThreadRequired, final boolean unbindWhenDone, final BillingServiceClient client) throws Exception {
        if (sService == null) {
            // Bind with Google Billing Service.
            if (!AppGlobals.serviceBinder().bindService(context, newIABServiceIntent(), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, final IBinder service) {
                    // Save off service connection so that it can be unbound later
                    BillingUtil.sServiceConn = this;

                    // Decided inside the callback, based on the thread the callback runs on rather
                    // than the thread that called invokeService.
                    final boolean inBkgThread = bkgThreadRequired && DisplayUtils.isMainThread();
                    try {
                        sService = AppGlobals.googleInAppBillingService(service);
                        if (inBkgThread) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    client.invoke(sService);
                                }
                            }).start();
                        } else {
                            client.invoke(sService);
                        }
                    } finally {
                        // The connection is released only after the client has run on this thread.
                        // When the client runs on a background thread, unbinding here could cut
                        // the service off while the client is still using it.
                        if (unbindWhenDone && !inBkgThread) {
                            try {
                                context.unbindService(BillingUtil.sServiceConn);
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    sService = null;
                }
            }, Context.BIND_AUTO_CREATE)) {
                // bindService returned false, for example when no service matches the intent, so
                // the client will never be invoked.
                throw new Exception("GOOGLE_BILLING_SERVICE_CANNOT_BIND");
            }
        } else {
            // Fast path that reuses the stored service without binding. The threading rule matches
            // the one in the connection callback.
            if (bkgThreadRequired && DisplayUtils.isMainThread()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        client.invoke(sService);
                    }
                }).start();
            } else {
                client.invoke(sService);
            }
        }
        return true;
    }

    /**
     * Returns true only when both conditions hold: one of the two listed store packages is
     * installed, and AppConfig reports the market string compared below.
     */
    public static boolean isAmazon() {
        Context context = Evernote.getAppContext();

        // Packages are checked in order, and the loop stops at the first installed one.
        List<String> searchableAppStoreList = new ArrayList<>(Arrays.asList("com.amazon.venezia", "com.amazon.mShop.android"));
        boolean amazonAppStoreInstalled = false;

        Iterator<String> searchableAppStoreIterator = searchableAppStoreList.iterator();
        while (searchableAppStoreIterator.hasNext()) {
            String packageId = searchableAppStoreIterator.next();

            if (CommonBroadcastHelper.isAppInstalled(context, packageId)) {
                LOGGER.debug("isAmazon - app store found with packageId = " + packageId, null);
                amazonAppStoreInstalled = true;

                break;
            }
        }

        boolean regCodeMatch = "amazon".equals(AppConfig.getInstance(context).getMarket());

        LOGGER.debug("isAmazon - amazonAppStoreInstalled = " + amazonAppStoreInstalled
                + "; regCodeMatches = " + regCodeMatch + "; regCode = " + AppConfig.getInstance(context).getMarket(), null);

        // An installed store with a different market string, or a matching market string with no
        // store installed, both give false.
        if (amazonAppStoreInstalled) {
            if (regCodeMatch) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only for the four reserved Google Play test product ids. Null gives false.
     */
    public static boolean isGooglePlayTestingSku(String sku) {
        if ("android.test.purchased".equals(sku) ||
                "android.test.canceled".equals(sku) ||
                "android.test.refunded".equals(sku) ||
                "android.test.item_unavailable".equals(sku)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null-safe membership test against InternalSKUs.PLUS_SKUS.
     */
    public static boolean isPlusSku(String sku) {
        return sku != null && ArrayUtils.contains(sku, InternalSKUs.PLUS_SKUS);
    }

    /**
     * Null-safe membership test against InternalSKUs.PREMIUM_SKUS.
     */
    public static boolean isPremiumSku(String sku) {
        return sku != null && ArrayUtils.contains(sku, InternalSKUs.PREMIUM_SKUS);
    }

    public static Intent newIABServiceIntent() {
        Intent intent = new Intent(BillingUtil.IAP3_BIND_STR);
        // Android 5.0 and later reject implicit intents in bindService, so the intent must name
        // the Play Store package explicitly.
        intent.setPackage(BillingUtil.IAP3_SERVICE_PACKAGE_NAME);
        return intent;
    }

    /**
     * Returns the fixed prefix followed directly by deviceId, with no separator and no JSON
     * structure around it.
     */
    public static String getTSPTestSkuJson(String deviceId) {

        StringBuilder builder = new StringBuilder();

        builder
                .append("biz_tsp_one_3mon_2015_android")
                .append(deviceId);

        return builder.toString();
    }

    /**
     * Builds a JSON object with four fixed keys, each mapped to a fixed prefix followed by
     * deviceId. With deviceId "X", "plus_1mon" maps to "plus_1mon_android_1605X". deviceId is
     * inserted unescaped, so it must not contain a quote or a backslash.
     */
    public static String getPremiumTestSkuJson(String deviceId) {

        StringBuilder builder = new StringBuilder();

        builder.append("{")

                .append("\"plus_1mon\":\"")
                .append("plus_1mon_android_1605").append(deviceId)
                .append("\",")

                .append("\"plus_1year\":\"")
                .append("plus_1year_android_1605").append(deviceId)
                .append("\",")

                .append("\"premium_1mon\":\"")
                .append("premium_1mon_android_1605").append(deviceId)
                .append("\",")

                .append("\"premium_1year\":\"")
                .append("premium_1year_android_1605").append(deviceId)

                .append("\"")
                .append("}");

        return builder.toString();
    }

    /**
     * Extracts the productId value from the signed purchase JSON with getValueForKey. Returns null
     * if the key or its closing quote is absent.
     */
    public static String getProviderSkuFromSignedData(String signedData) {
        String sku = getValueForKey(signedData, PRODUCT_ID);

        LOGGER.debug("Got sku from signedData sku : " + sku, null);

        return sku;
    }

    public static void startActivityOnBusinessSetupSuccess(Activity principalActivity) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing FocusActivity in the task to the front and
        // finishes the activities above it.
        ActivityIntentBuilder builder = new ActivityIntentBuilder(FocusActivity.class);
        builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.start(principalActivity);
    }

    /**
     * For {"productId":"abc"} and key productId, idx is 2 and start is 2 + 9 + 3 = 14. The next
     * quote is at 17, so substring(14, 17) gives "abc". The first occurrence of the key is used,
     * there must be no whitespace around the colon, and a missing closing quote returns null.
     */
    public static String getValueForKey(String jsonSkuMap, String key) {
        // Crude lookup: the value starts three characters after the key (skipping "":"")
        String retStr = null;
        if (jsonSkuMap != null) {
            int idx = jsonSkuMap.indexOf(key);
            if (idx >= 0) {
                int start = idx + key.length() + 3;
                int end = jsonSkuMap.indexOf("\"", start);
                if (end > 0) {
                    retStr = jsonSkuMap.substring(start, end);
                }
            }
        }

        return retStr;
    }

    /**
     * Logs only in internal builds. A null or empty map ends the call after a warning; otherwise
     * each price gets one debug line with its SKU, currency code, and price string.
     */
    public static void internalLogPricingInfo(final Map<String, Price> skuToPriceMap, final String comeFrom) {
        if (AppGlobals.features().isInternalBuild()) {
            LOGGER.warn("internalLogPricingInfo - called from " + comeFrom, null);

            if (skuToPriceMap == null) {
                LOGGER.warn("internalLogPricingInfo - skuToPriceMap is null; aborting", null);
                return;
            }

            if (skuToPriceMap.isEmpty()) {
                LOGGER.warn("internalLogPricingInfo - skuToPriceMap is null; aborting", null);
                return;
            }

            Collection<Price> priceCollection = skuToPriceMap.values();

            for (Price thisPrice : priceCollection) {
                LOGGER.debug("internalLogPricingInfo - sku = " + thisPrice.getProductSku()
                        + "; "  + "currencyCode = " + thisPrice.getCurrencyCode() + "; "
                        + "price = " + thisPrice.getPriceString(), null);
            }
        } else {
            LOGGER.debug("Non-internal build so skipping logging", null);
        }
    }

    /**
     * The abstract members below are the per-account operations that BillingUtilImpl and the no-op
     * subclass returned by create both implement.
     */
    @Nullable
    abstract public String getSkuPrice(@Nullable String sku);

    abstract public void fetchSkuPrices(@Nullable BillingProviderType billingType);

    abstract public Map<String, Price> getSkuToPriceMap();

    abstract public void setSkuToPriceMap(Map<String, Price> skuToPriceMap);

    abstract public boolean isSkuPricesInitialized();

    abstract public boolean isGoogle(Context context);

    abstract public void updatePremiumSkuFromOverride();

    /**
     * Takes a varargs list of candidate provider types and may return null. Both
     * getBillingFragment overloads call it with no candidates.
     */
    @Nullable
    abstract public BillingProviderType getBillingProviderType(Context context, BillingProviderType... billingTypeList);

    abstract public String getInternalSku(String providerSkuFromSignedData);

    abstract public String getBillingProviderSku(String internalSku);

    abstract public BillingPreference getBillingPref();

    abstract public boolean isBillingProviderInitialized();

    abstract public boolean isWebSkuPricesInitialized();

    abstract public Map<String, Price> getInternalSkuToWebPriceMap();

    /**
     * Synchronous variant that uses a service the caller already holds. The no-argument overload
     * below returns a Single instead.
     */
    abstract public Map<String, Price> fetchGooglePlaySkuPrices(IInAppBillingService service);

    abstract public Map<String, String> fetchEvernoteSkuMapping();

    abstract public Single<Map<String, Price>> fetchWebSkuToPriceMap();

    abstract public Single<Map<String, Price>> fetchGooglePlaySkuPrices();

    abstract public BillingProvider getBillingProvider() throws BillingProviderException;

    abstract public BillingHelper getBillingHelper();

    abstract public void fallBacktoWebBilling();

    abstract public void clearInternalSkuToWebPriceExpiration();

    abstract public boolean isUserBilledViaGooglePlay(Context context, boolean silent);

    abstract public boolean isTransactionInProgress(Context context);

    abstract public boolean isPremiumSkuOverridden();

    abstract public boolean isBillingSupported(Context context);

    abstract public void printSkuMaps(String comeFrom);

    abstract public Intent getTierConfirmationIntentForInternalSku(Context context,
                                                                   String internalSku,
                                                                   String source);

    /**
     * To update all our commerce tracking purchases
     */
    abstract public void updateCommerceTracker(String googleOrderId, String internalSku,
                                               String currencyCode, String purchasePrice);

    abstract public void updateCommerceTracker(String googleOrderId, String internalSku,
                                               String currencyCode, String purchasePrice,
                                               String analyticsSource);

    abstract public Intent generateTierUpgradeConfirmationIntent(Context context, ServiceLevel serviceLevel,
                                                                 String sku,
                                                                 String source);

    abstract public Intent generateTierUpgradeConfirmationIntent(Context context,
                                                                 String sku,
                                                                 String source);

    abstract public void resendGooglePurchaseData(Context context,
                                                  PurchaseCompletedCallback purchaseCompletedCallback);

    /**
     * For a null account, logs and returns null. Without saved state, it creates the fragment,
     * adds it under the tag, and runs pending transactions so the fragment is attached before it
     * is returned. With saved state, it reuses the fragment found under the tag; if none exists,
     * it creates one but does not add it.
     */
    public static BillingFragmentInterface getBillingFragment(BetterFragmentActivity context,
                                                              @Nullable Bundle savedInstanceState,
                                                              Account account,
                                                              String source) {

        if (account == null) {
            LOGGER.error("not logged in", null);
            return null;
        }

        BillingFragmentInterface billingFragment;
        if (savedInstanceState == null) {
            // create and insert new billing fragment
            billingFragment = BillingFragment.newInstance(
                    account.getBillingUtil().getBillingProviderType(context),
                    account,
                    source
            );
            // newInstance returns the interface type, so the fragment is added only when it really
            // is a BillingFragment.
            if (billingFragment instanceof BillingFragment) {
                context.getSupportFragmentManager()
                        .beginTransaction()
                        .add((BillingFragment) billingFragment, BILLING_FRAGMENT_TAG)
                        .commitAllowingStateLoss();

                context.getSupportFragmentManager().executePendingTransactions();
            }
        } else {
            // find existing billing fragment
            Fragment fragment = context.getSupportFragmentManager().findFragmentByTag(BILLING_FRAGMENT_TAG);
            if (fragment instanceof BillingFragment) {
                billingFragment = (BillingFragment) fragment;
            } else {
                // provided saved instance state but no fragment found, create new
                billingFragment = BillingFragment.newInstance(
                        account.getBillingUtil().getBillingProviderType(context),
                        account,
                        source
                );
            }
        }

        return billingFragment;
    }

    /**
     * Creates and attaches a fragment only when none exists under the tag. If one is already
     * attached, it returns null rather than that fragment, so callers must handle null here as
     * well as for a null account.
     */
    public static BillingFragmentInterface getBillingFragment(FragmentActivity context, Account account, String source) {

        if (account == null) {
            LOGGER.error("not logged in", null);
            return null;
        }

        BillingFragmentInterface billingFragment = null;

        if (context.getSupportFragmentManager().findFragmentByTag(BILLING_FRAGMENT_TAG) == null) {
            // create and insert new billing fragment
            billingFragment = BillingFragment.newInstance(
                    account.getBillingUtil().getBillingProviderType(context),
                    account,
                    source
            );
            if (billingFragment instanceof Fragment) {
                context.getSupportFragmentManager()
                        .beginTransaction()
                        .add((BillingFragment) billingFragment, BILLING_FRAGMENT_TAG)
                        .commitAllowingStateLoss();

                context.getSupportFragmentManager().executePendingTransactions();
            }
        }

        return billingFragment;
    }

    /**
     * The app-start connection callback calls this for every account with
     * PurchaseCompletedCallback.DEFAULT, once subscription support is confirmed.
     */
    abstract public void checkForIncompleteGooglePurchase(final Context activity,
                                                          final PurchaseCompletedCallback purchaseCompletedCallback);

    abstract public boolean manageLostGooglePlayTransaction(final Context activity,
                                                            final IInAppBillingService service,
                                                            final BillingPreference billingPreference,
                                                            final PurchaseCompletedCallback purchaseCompletedCallback);

    abstract public void processGooglePurchaseData(Context context,
                                                   String response,
                                                   String signature,
                                                   String signedData,
                                                   PurchaseCompletedCallback purchaseCompletedCallback);

    abstract public boolean alreadyPurchasedToday(Context context);

    abstract public boolean isUserRecurringSubscription(Context context);
}

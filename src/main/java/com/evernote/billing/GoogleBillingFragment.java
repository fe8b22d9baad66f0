/*
 * Runs in-app purchases through the Google Play billing service and turns each failure into a
 * dialog. onCreate binds the service. When it connects, a worker thread first tries to finish a
 * purchase still waiting on a Google response. It then fetches SKU prices and posts them to the
 * price subject on the UI thread, opening web billing if prices never arrive while the network is
 * up. A purchase goes from purchaseItem to GetPendingPurchaseTask, which gets a transaction id
 * from the purchase server and starts the Play buy intent; onActivityResult then sends the signed
 * purchase data to the server on another thread. Server results come back through
 * mPurchaseCompletedCallback, and buildDialog maps each integer dialog id to the dialog shown.
 */
package com.evernote.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.evernote.Evernote;
import com.evernote.billing.prices.Price;
import com.evernote.client.AccountInfo2;
import com.evernote.client.SyncService;
import com.evernote.client.gtm.tests.PremiumEducationPostConversionTest;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.WebActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ErrorReporter;
import com.evernote.util.LocaleUtils;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import com.android.vending.billing.IInAppBillingService;

import java.util.Map;
import java.util.Random;

/**
 * This fragment lets the Android client buy in-app items through Google Play.
 */
public class GoogleBillingFragment extends BillingFragment {

    /**
     * Play's success code, compared against the response code in both the getBuyIntent bundle and
     * the purchase result intent.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Extra key read from the result intent in onActivityResult; onPostExecute reads the same key
     * as a literal from the buy-intent bundle.
     */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    protected static final Logger2 LOGGER = Logger2.getLogger(GoogleBillingFragment.class);
    /**
     * Value that getRxCacheKey returns for this fragment.
     */
    private static final String GOOGLE_BILLING_BEHAVIOR_RELAY = "GOOGLE_BILLING_BEHAVIOR_RELAY";
    // Keeps track of the billing service between calls.
    protected IInAppBillingService mBillingService;
    /**
     * Provider SKU of the purchase in flight. purchaseItem sets it, onPostExecute puts it in the
     * payload and buy intent, and onActivityResult recovers it from the signed data if it is null
     * there.
     */
    protected String mSku;
    /**
     * Transaction id from the server, set in onPostExecute just before the buy intent starts and
     * stored with the purchase response in onActivityResult.
     */
    protected String mTxnId;
    /**
     * Read only for recurring-subscription billing. When it is non-null, fetchGooglePricesOnCreate
     * is false, so the price fetch and the web fallback are skipped; a testing SKU also gets a
     * random transaction id.
     */
    protected String mTestSku;
    /**
     * Detail text appended in brackets to dialog 4432's message; buildDialog sets it back to null
     * after building that dialog.
     */
    protected String mLastErrorString;
    /**
     * A spinner that indicates the user to wait.
     */
    private ProgressDialog mSpinner;
    /**
     * Indeterminate, cancelable "please wait" dialog for id 4426. It is shown while the
     * transaction id is fetched and removed once the buy intent starts or fails.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection mServiceConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LOGGER.debug("Billing activity: bound to IAB", null);
            // Once this is non-null, purchaseItem can proceed and onDestroy will unbind.
            mBillingService = AppGlobals.googleInAppBillingService(service);
            Thread t = null;
            try {

                t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Context context = Evernote.getAppContext();
                            final BillingPreference billingPref = getAccount().getBillingUtil().getBillingPref();
                            // A purchase request that never got a result from Play. If
                            // manageLostGooglePlayTransaction finds the transaction in Play, it
                            // completes it through the shared callback and the price fetch is
                            // skipped.
                            if (billingPref.isPurchasePendingGoogleResponse()) {
                                String sku = billingPref.getLastPurchaseRequestSku();
                                LOGGER.info("Billing we have a pending sku = " + sku, null);
                                if (getAccount().getBillingUtil().manageLostGooglePlayTransaction(context, mBillingService, billingPref, getPurchaseCompletedCallback())) {
                                    LOGGER.info("Billing transaction was found in google play for sku = " + sku, null);
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isAttachedToActivity()) {
                                                // Dialog 4434 is the processing-payment dialog,
                                                // built with icon id -1 so no icon is set.
                                                betterShowDialog(4434);
                                            }
                                        }
                                    });
                                    // Returning here still runs the finally block below, so the
                                    // spinner is dismissed and the web-fallback check still
                                    // applies.
                                    return;
                                } else {
                                    LOGGER.info("Billing transaction was NOT found in google play for sku = " + sku, null);
                                }
                            } else {
                                LOGGER.info("Billing we have NO pending sku", null);
                            }
                            // Don't need to refetch the prices in TESTING mode
                            if (fetchGooglePricesOnCreate()) {
                                // get the prices
                                Map<String, Price> priceMap = getAccount().getBillingUtil().fetchGooglePlaySkuPrices(mBillingService);
                                // An empty map means Play returned no prices. Nothing is posted
                                // here; the finally block then finds prices uninitialized and
                                // decides on the fallback.
                                if (priceMap.isEmpty()) {
                                    LOGGER.error("Google Play failed to give us the prices.", null);
                                    if (AppGlobals.features().isCiBuild()) {
                                        ToastUtils.show("(CI build message only!) Google Play failed to give us the prices. Default to web billing!", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isAttachedToActivity()) {
                                                LOGGER.debug("Billing activity finished, no need to display price", null);
                                                return;
                                            }
                                            LOGGER.debug("Billing activity finished, display price", null);
                                            // Reads the map kept by BillingUtil on the UI thread,
                                            // not the local priceMap, and pushes it into the
                                            // subject returned by getPriceSubject.
                                            Map<String, Price> priceMap2 = getAccount().getBillingUtil().getSkuToPriceMap();
                                            getPriceSubject().accept(priceMap2);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            LOGGER.error("getSkuPrice", e);
                        } finally {
                            // Posted on every path: early return after recovery, empty prices,
                            // success, or an exception caught above.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!isAttachedToActivity()) {
                                            return;
                                        }

                                        dismissConnectGooglePlaySpinner();
                                        // Fallback when prices were expected but never
                                        // initialized. With no network it only logs and leaves the
                                        // user on this screen. Otherwise it opens web billing with
                                        // mOfferCode and finishes this activity; for example, an
                                        // empty price map while online ends in web billing.
                                        if (fetchGooglePricesOnCreate() && !getAccount().getBillingUtil().isSkuPricesInitialized()) {
                                            if (DisplayUtils.isNetworkUnreachable(Evernote.getAppContext())) {
                                                LOGGER.error("getSkuPrice: cannot complete fetch prices, network unreachable", null);
                                            } else {
                                                startActivity(WebActivity.createWebBillingIntent(getAccount(), mActivity, mOfferCode));
                                                mActivity.finish();
                                            }
                                        }
                                    } catch (Exception e) {
                                        LOGGER.error("failure while handling finally block", e);
                                    }
                                }
                            });
                        }
                    }
                });
                // The surrounding catch only covers failures to create or start the thread.
                // Exceptions inside run are caught and logged by the inner handlers.
                t.start();
            } catch (Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isAttachedToActivity()) {
                                return;
                            }
                            dismissConnectGooglePlaySpinner();
                        } catch (Exception e) {
                            //Swallow
                        }
                    }
                });
                LOGGER.error("OnServiceConnected", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the reference cleared, purchaseItem shows dialog 4427 and onDestroy skips
            // unbinding.
            mBillingService = null;
            LOGGER.debug("Billing: unbound from IAB", null);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isAttachedToActivity()) {
                            return;
                        }

                        dismissConnectGooglePlaySpinner();
                    } catch (Exception e) {
                        //Swallow
                    }
                }
            });
        }
    };

    /**
     * Package-level factory with no arguments, so every instance starts with null SKU, transaction
     * and test fields.
     */
    static GoogleBillingFragment newInstance() {
        return new GoogleBillingFragment();
    }

    /**
     * Binds to the Google Play in-app billing service. Once connected, pending
     * purchases are checked and the in-app product prices are fetched.
     */
    protected void bindGoogleServiceOnCreate(final Context context) {
        // When Play is disabled for the locale, nothing is bound and no spinner appears.
        // mBillingService then stays null and a later purchaseItem shows dialog 4427. The spinner
        // is shown before binding so the connection callbacks can dismiss it.
        try {
            if (!LocaleUtils.isGooglePlayEnabled()) {
                return;
            }
            showConnectGooglePlaySpinner();
            // BIND_AUTO_CREATE creates the service if needed. onDestroy unbinds with the same
            // application context and the same mServiceConn.
            AppGlobals.serviceBinder().bindService(context, BillingUtil.newIABServiceIntent(), mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            dismissConnectGooglePlaySpinner();
            LOGGER.error("Can not connect to google play", e);
            // Dialog 4427 cannot be cancelled, and its only button finishes the activity.
            betterShowDialog(4427);
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        LOGGER.debug("onCreate()", null);
        super.onCreate(saveInstanceState);
        // Other billing types leave mTestSku null, so fetchGooglePricesOnCreate stays true and
        // prices are fetched.
        if (BillingUtil.getIAPBillingType() == BillingUtil.IAP_Billing.BILLING_RECURRING_SUBSCRIPTION) {
            mTestSku = BillingUtil.getTestSkuFromPrefs();
        }
        LOGGER.debug("binding to InAppBillingService", null);
        // Binding here, rather than in onStart, happens once per fragment instance and pairs with
        // the unbind in onDestroy.
        bindGoogleServiceOnCreate(Evernote.getAppContext());
        LOGGER.debug("binding to InAppBillingService - done", null);
    }

    @Override
    public void onStart() {
        LOGGER.debug("onStart()", null);
        super.onStart();
        if (getAccount().getInfo() == null) {
            mActivity.finish();
        }
        // checkBilling runs on every start, so a pending transaction or setup prompt reappears
        // each time the screen returns.
        checkBilling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unbind from the Google Play billing service
            if (mBillingService != null) {
                // Unbinds only when a connection was made, judged by mBillingService being set.
                Evernote.getAppContext().unbindService(mServiceConn);
            }
            if (mSpinner != null) {
                mSpinner.dismiss();
            }
        } catch (Exception e) {
            LOGGER.error("", e);
        }
    }

    /**
     * Handles two cases on start. If a transaction is in progress, the stored Google purchase data
     * is resent to the server with the shared callback and the billing-incomplete dialog 4429 is
     * shown. Otherwise, if team starter pack setup is pending, dialog 4437 offers the setup page.
     * Every exception is only logged.
     */
    private void checkBilling() {
        try {
            if (getAccount().getBillingUtil().isTransactionInProgress(Evernote.getAppContext())) {
                LOGGER.debug("checkBilling() billing pending", null);
                getAccount().getBillingUtil().resendGooglePurchaseData(mActivity, getPurchaseCompletedCallback());
                betterShowDialog(4429);
            } else if (getAccount().getInfo().isTeamStarterPackSetupPending()) {
                LOGGER.debug("checkBilling() TSP setup pending, user backed out of setup page", null);
                betterShowDialog(4437);
                if (getAccount().getInfo().isBusinessSetupStarted()) {
                    Evernote.getAppContext();
                    SyncService.trackEvent("business setup started but incomplete");
                }
            }
        } catch (Exception e) {
            LOGGER.error("checkBilling", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // 1002 is the request code that onPostExecute passes to startIntentSenderForResult;
        // results with any other code are ignored here.
        if (requestCode == 1002) {
            final Context ctx = Evernote.getAppContext();
            final BillingPreference billingPref = getAccount().getBillingUtil().getBillingPref();
            LOGGER.debug("Billing:onActivityResult result code is " + resultCode, null);
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra yields -1, which is not BILLING_RESPONSE_RESULT_OK and so takes
                // the failure branch.
                int responseCode = data.getIntExtra(RESPONSE_CODE, -1);
                LOGGER.debug("Billing:onActivityResult response code is " + responseCode, null);
                if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                    //   Here's where we kick off making a call to our servers
                    final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    final String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    // If either the purchase data or the signature is absent, the pending request
                    // is marked as an error response. Web billing is then offered through dialog
                    // 4436 and the server is never contacted.
                    if (purchaseData == null) {
                        billingPref.onGooglePurchaseErrorResponse();
                        LOGGER.error("Billing:onActivityResult purchaseData is null, cannot continue payment", null);
                        mLastErrorString = "invalid INAPP_PURCHASE_DATA";
                        betterShowDialog(4436);
                        return;
                    }
                    if (dataSignature == null) {
                        billingPref.onGooglePurchaseErrorResponse();
                        LOGGER.error("Billing:onActivityResult dataSignature is null, cannot continue payment", null);
                        mLastErrorString = "invalid INAPP_DATA_SIGNATURE";
                        betterShowDialog(4436);
                        return;
                    }
                    try {
                        LOGGER.info("Billing:onActivityResult successful payment, launching thread", null);
                        // The server call is network work, so it runs off the UI thread. Its
                        // outcome reaches the user through getPurchaseCompletedCallback, not
                        // through this method.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LOGGER.info("Billing:onActivityResult successful payment calling EN Server", null);
                                    if (billingPref.getLastPurchaseRequestSku() == null) {
                                        LOGGER.debug("Billing:onActivityResult last sku requested is null!!", null);
                                    }
                                    if (mSku == null) {
                                        LOGGER.error("Billing:onActivityResult mSku is null!", null);
                                        // Recovers the SKU from the signed purchase data so the
                                        // server call still has one when mSku was lost.
                                        mSku = BillingUtil.getProviderSkuFromSignedData(purchaseData);
                                    }
                                    // Stores the transaction id, SKU, data and signature before
                                    // the server call, so the purchase is recorded even if that
                                    // call throws.
                                    billingPref.onGooglePurchaseSuccessResponse(mTxnId, mSku, purchaseData, dataSignature);
                                    getAccount().getBillingUtil().processGooglePurchaseData(ctx, purchaseData, dataSignature, mSku, getPurchaseCompletedCallback());
                                    LOGGER.info("Billing:onActivityResult successful payment called EN Server", null);
                                } catch (Exception e) {
                                    LOGGER.error("Billing exception during app -> EN comm", e);
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        LOGGER.error("Billing:onActivityResult,error while processing payment", e);
                        betterShowDialog(4432);
                    } finally {
                        // The please-wait dialog is removed whether or not the thread started.
                        betterRemoveDialog(4426);
                    }

                } else {
                    LOGGER.error("Billing:onActivityResult not successful payment responseCode = " + responseCode, null);
                    // A non-OK response only logs and removes the wait dialog, leaving the user on
                    // the purchase screen.
                    betterRemoveDialog(4426);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                final int responseCode = data != null ? data.getIntExtra(RESPONSE_CODE, -1) : -1;
                // Cancellation can arrive with a null intent, hence the guard above. The pending
                // request is marked as an error response and the activity closes.
                billingPref.onGooglePurchaseErrorResponse();
                LOGGER.error("Billing:onActivityResult, got cancelled", null);
                mActivity.finish();
            }
        }
    }

    @Override
    protected String getFragmentName() {
        return "GoogleBillingFragment";
    }

    @Override
    public int getDialogId() {
        return 4425;
    }

    @Override
    public Dialog buildDialog(int id) {
        switch (id) {
            case 4426:
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setMessage(mActivity.getString(R.string.please_wait));
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                return mProgressDialog;

            case 4427:
                return createMarketDialog(R.string.cannot_connect_title, R.string.cannot_connect_message);

            case 4432: {
                AlertDialog dlg = createErrorDialog(R.string.purchase_fail_title, R.string.purchase_fail_text, mLastErrorString);
                // Cleared after use so stale detail does not carry into a later 4432 dialog.
                mLastErrorString = null;
                return dlg;
            }

            case 4433: {
                return createErrorDialog(R.string.purchase_fail_title, R.string.network_is_unreachable, null);
            }

            case 4434: {
                return createDialog(-1, R.string.processing_payment_title, R.string.processing_payment_text, null);
            }

            case 4429: {
                return createErrorDialog(R.string.billing_incomplete_title, R.string.billing_incomplete_msg, null);
            }

            case 4431: {
                return createErrorDialog(R.string.billing_incomplete_title, R.string.billing_incomplete_msg, null);
            }

            case 4437: {
                return createPendingTeamStarterPackSetupDialog();
            }

            case 4436: {
                return createWebBillingDialog();
            }

            case 4430: {
                return createErrorDialog(R.string.already_premium_title, R.string.already_premium_text, null);
            }
        }
        return super.buildDialog(id);
    }

    /**
     * Cannot be cancelled: the only way out is OK, which finishes the activity.
     */
    private Dialog createMarketDialog(int titleResId, int messageId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(titleResId)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.finish();
                    }
                });
        return builder.create();
    }

    private AlertDialog createErrorDialog(int titleId, int messageId, String messageStr) {
        return createDialog(android.R.drawable.stat_sys_warning, titleId, messageId, messageStr);
    }

    /**
     * A negative iconResId skips the icon, which is how 4434 gets none. Non-null messageStr is
     * appended after a space in brackets, so a string "text" with detail "invalid
     * INAPP_PURCHASE_DATA" becomes "text [ invalid INAPP_PURCHASE_DATA ]". Both cancel and OK
     * finish the activity.
     */
    private AlertDialog createDialog(int iconResId, int titleId, int messageId, String messageStr) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        if (iconResId >= 0) {
            builder.setIcon(iconResId);
        }
        String message = mActivity.getString(messageId);
        if (messageStr != null) {
            message = message + " [ " + messageStr + " ]";
        }
        builder.setTitle(titleId)
                .setMessage(message)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        mActivity.finish();
                    }
                })
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mActivity.finish();
                    }
                });
        return builder.create();
    }

    /**
     * Both buttons finish the activity. Cancel first starts the business-setup-success activity,
     * and OK first opens the team starter pack setup web page for the account.
     */
    private AlertDialog createPendingTeamStarterPackSetupDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.billing_tsp_setup_pending_title)
                .setMessage(R.string.billing_tsp_setup_pending_msg)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User selected Cancel, do not go to web setup
                        BillingUtil.startActivityOnBusinessSetupSuccess(mActivity);
                        mActivity.finish();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User selected OK, open the TSP setup webpage
                        startActivity(WebActivity.createTeamStarterPackSetupIntent(getAccount()));
                        mActivity.finish();
                    }
                });
        return builder.create();
    }

    /**
     * Cancel has no listener, so it only dismisses and leaves the activity open. OK opens web
     * billing with mOfferCode and finishes.
     */
    private AlertDialog createWebBillingDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.purchase_fail_redirect_title)
                .setMessage(R.string.google_purchase_fail_redirect_text)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(WebActivity.createWebBillingIntent(getAccount(), mActivity, mOfferCode));
                        mActivity.finish();
                    }
                });
        return builder.create();
    }

    @Override
    public void purchaseItem(String internalSku, Activity activity) {

        LOGGER.debug("purchaseItem - called with internalSku = " + internalSku, null);

        // Purchases need a reachable network and a connected billing service, checked in that
        // order; each failure shows its own dialog (4433, then 4427) and stops.
        if (DisplayUtils.isNetworkUnreachable(Evernote.getAppContext())) {
            LOGGER.error("Billing: cannot complete purchase, network unreachable", null);
            betterShowDialog(4433);
            return;
        }
        if (mBillingService == null) {
            LOGGER.error("Billing: cannot complete purchase, cannot connect to google play", null);
            betterShowDialog(4427);
            return;
        }

        // Internal SKU names map to provider SKUs through BillingUtil; mSku keeps the provider
        // form for the rest of the flow.
        mSku = getProviderSku(internalSku);

        LOGGER.debug("purchaseItem - providerSku (mSku) = " + mSku, null);

        // Debug-only round trip from provider SKU back to internal SKU, logging which tier it
        // matches; it does not change the purchase.
        if (BillingFragment.DEBUG) {
            String skuFromOverrise = getAccount().getBillingUtil().getInternalSku(mSku);
            LOGGER.debug("purchaseItem - internalSkuFromProviderSku = " + skuFromOverrise, null);
            if (BillingUtil.isPremiumSku(skuFromOverrise)) {
                LOGGER.debug("purchaseItem - internalSkuFromProviderSku returned true for isPremiumSku", null);
            } else if (BillingUtil.isPlusSku(skuFromOverrise)) {
                LOGGER.debug("purchaseItem - internalSkuFromProviderSku returned true for isPlusSku", null);
            } else {
                LOGGER.debug("purchaseItem - internalSkuFromProviderSku did not match as Plus or Premium!", null);
            }
        }

        if (AppGlobals.features().isCiBuild() && getAccount().getBillingUtil().isPremiumSkuOverridden()) {
            ToastUtils.show(mSku, Toast.LENGTH_LONG);
        }
        // The transaction id fetch runs as an AsyncTask started from the UI thread, which
        // AsyncTask requires.
        new GetPendingPurchaseTask().execute(mSku);
    }

    protected PurchaseCompletedCallback getPurchaseCompletedCallback() {
        return mPurchaseCompletedCallback;
    }

    /**
     * Shared by the recovery, resend and new-purchase paths. A null response code is ignored. A
     * successful code finishes the activity only when it is SUCCESS or ALREADY_PREMIUM; other
     * successful codes do nothing here. Any unsuccessful code finishes the activity.
     */
    private PurchaseCompletedCallback mPurchaseCompletedCallback = new PurchaseCompletedCallback() {
        @Override
        public void onPurchaseCompleted(final Context anyContext, final AccountInfo2 activity,
                                        final Consts.PurchaseState purchaseState, final String productId, final long purchaseTime,
                                        final String purchaseData, final String responseCode) {
            if (responseCode == null) {
                LOGGER.info("onPurchaseStateChange - responseCode is null; aborting!", null);
                return;
            }
            LOGGER.info("onPurchaseStateChange - responseCode is = " + responseCode, null);
            if (ENPurchaseServiceClient.isSuccessfulResponseCode(responseCode)) {
                if (responseCode.equals("SUCCESS")
                        || responseCode.equals("ALREADY_PREMIUM")) {
                    LOGGER.info("onPurchaseStateChange - sucess", null);

                    // The confirmation is skipped only when the premium education test applies and
                    // the app is paused. For example, with both true the activity just finishes;
                    // with either false the tier upgrade confirmation opens first.
                    if (!PremiumEducationPostConversionTest.showPremiumEducation() || !Evernote.isPaused()) {
                        Intent intent = getAccount().getBillingUtil().generateTierUpgradeConfirmationIntent(mActivity, productId, mOfferCode);
                        mActivity.startActivity(intent);
                    }
                    mActivity.finish();
                }
            } else {
                LOGGER.info("onPurchaseStateChange - failure", null);

                mActivity.finish();
            }
        }

        @Override
        public void onENPurchaseServiceException(final AccountInfo2 activity,
                                                 final ENPurchaseServiceException exception) {
            handleENPurchaseServiceException(exception);
        }
    };

    /**
     * Prices are fetched on bind only when no test SKU was loaded in onCreate.
     */
    protected boolean fetchGooglePricesOnCreate() {
        return mTestSku == null;
    }

    /**
     * Ignores null exceptions and does nothing when detached. The mapping uses the error code's
     * ordinal, so reordering that enum's constants changes which dialog appears. Ordinal 1 shows
     * the already-premium dialog 4430 and ordinal 2 the billing-incomplete dialog 4431; both
     * return without reporting. Ordinal 4 shows 4429 and ordinal 7 shows the web billing dialog
     * 4436, and these reach ErrorReporter. Any other ordinal shows 4432 with the code's text as
     * detail and is also reported.
     */
    protected void handleENPurchaseServiceException(final ENPurchaseServiceException exception) {
        if (exception == null) {
            return;
        }

        if (!isAttachedToActivity()) {
            return;
        }

        LOGGER.error("handleENPurchaseServiceException errorCode = " + exception.getErrorCode(), exception);

        switch (exception.getErrorCode().ordinal()) {
            case 1:
                betterShowDialog(4430);
                return;
            case 2:
                betterShowDialog(4431);
                return;
            case 4:
                betterShowDialog(4429);
                break;
            case 7:
                betterShowDialog(4436);
                break;
            default:
                mLastErrorString = exception.getErrorCode().toString();
                // Unhandled error from purchase call, show dialog
                betterShowDialog(4432);
                break;
        }

        ErrorReporter.report(exception);
    }

    /**
     * Hides rather than dismisses; onDestroy dismisses mSpinner when it exists.
     */
    protected void dismissConnectGooglePlaySpinner() {
        if (mSpinner != null && mSpinner.isShowing()) {
            mSpinner.hide();
        }
    }

    /**
     * Builds a fresh spinner on each call, replacing any earlier one in mSpinner. Cancelling it
     * finishes the activity, which also abandons the bind in progress.
     */
    protected void showConnectGooglePlaySpinner() {
        mSpinner = new ProgressDialog(mActivity);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage(mActivity.getString(R.string.google_play_connect_msg));
        mSpinner.setCancelable(true);
        mSpinner.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mActivity.finish();
            }
        });

        mSpinner.show();
    }

    /**
     * Item type passed to getBuyIntent; "subs" requests a subscription.
     */
    protected String getSkuType() {
        String type = "subs";

        return type;
    }

    /**
     * Passed to onGooglePurchaseRequested along with the SKU and price when the buy intent starts.
     */
    protected boolean isSkuConsumable() {
        return false;
    }

    @Nullable
    protected String getSkuPrice() {
        // Maps the provider SKU back to its internal name to look up the cached price; the result
        // may be null when no price is known.
        return getAccount().getBillingUtil().getSkuPrice(getAccount().getBillingUtil().getInternalSku(mSku));
    }

    protected String getProviderSku(String internalSku) {
        return getAccount().getBillingUtil().getBillingProviderSku(internalSku);
    }

    /**
     * Three steps: onPreExecute shows the wait dialog, doInBackground gets a transaction id, and
     * onPostExecute builds the payload, requests the buy intent and launches the Play purchase
     * screen.
     */
    protected class GetPendingPurchaseTask extends AsyncTask<String, Void, String> {

        /**
         * <p> Runs on the UI thread before {@link #doInBackground}.
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        protected void onPreExecute() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // No dialog is shown once the fragment is no longer attached.
                    if (!isAttachedToActivity()) {
                        return;
                    }

                    betterShowDialog(4426);
                }
            });
        }


        protected String doInBackground(String... params) {

            final String sku = params[0];

            try {
                // A Play testing SKU skips the server and uses a random long as the id, written as
                // a decimal string that may be negative.
                if (mTestSku != null && BillingUtil.isGooglePlayTestingSku(mTestSku)) {
                    // Testing SKUs get a random transaction id
                    return "" + (new Random()).nextLong();
                }
                return AppGlobals.purchaseClient().invokeGetPendingPurchase(Evernote.getAppContext(), getAccount().getSettings(), sku);
            } catch (ENPurchaseServiceException exception) {
                // The error is handled on the UI thread. The null return also sends onPostExecute
                // down its empty-id path, which removes the wait dialog and shows 4436.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleENPurchaseServiceException(exception);
                    }
                });
                return null;
            }
        }

        protected void onPostExecute(String txid) {

            if (!isAttachedToActivity()) {
                return;
            }

            // A null or empty transaction id means the server gave none, so web billing is offered
            // instead.
            if (TextUtils.isEmpty(txid)) {
                betterRemoveDialog(4426);
                betterShowDialog(4436);
                LOGGER.error("Billing:onPostExecute showing web billing could not get txnid from server", null);
                return;
            }

            try {
                int billingVersion = BillingUtil.getPlayStoreApiVersion();
                int userId;
                try {
                    userId = getAccount().getInfo().getUserId();
                } catch (Exception e) {
                    mLastErrorString = e.toString();
                    betterRemoveDialog(4426);
                    betterShowDialog(4432);
                    LOGGER.error("Billing:onPostExecute Unable to get userId", e);
                    return;
                }
                // Developer payload in the form "sku,txid,userId"; for example, SKU "sku_a", id
                // "123" and user 42 give "sku_a,123,42".
                String payload = mSku + "," + txid + "," + userId;
                // Set before the purchase screen opens so onActivityResult can store it with the
                // response.
                mTxnId = txid;
                // So get signature, plus request info
                LOGGER.debug("Billing: calling getBuyIntent sku = " + mSku + " skuType=" + getSkuType() + " apiVersion = " + billingVersion + " payload = " + payload, null);
                Bundle buyIntentBundle = mBillingService.getBuyIntent(billingVersion, Evernote.getAppContext().getPackageName(), mSku, getSkuType(), payload);
                Integer responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
                // Only response 0 launches the purchase. Any other code is named through
                // getIAB3ErrorCode into mLastErrorString, and web billing is offered.
                if (responseCode != null && responseCode == BILLING_RESPONSE_RESULT_OK) {
                    LOGGER.debug("Billing: getBuyIntent success responseCode = " + responseCode + " ," + getIAB3ErrorCode(responseCode), null);
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    // The result arrives with request code 1002, the code onActivityResult
                    // handles.
                    mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            1002,
                            new Intent(),
                            0,
                            0,
                            0);

                    LOGGER.debug("Billing: setLastPurchaseRequest set to " + mSku + " price:" + getSkuPrice(), null);
                    // Records the SKU, price and consumable flag as the last purchase request.
                    // onServiceConnected later reads the last requested SKU when a Google response
                    // is still pending.
                    getAccount().getBillingUtil().getBillingPref().onGooglePurchaseRequested(mSku, getSkuPrice(), isSkuConsumable());
                    LOGGER.debug("Billing: getBuyIntent purchase started", null);
                    betterRemoveDialog(4426);
                } else {
                    LOGGER.error("Billing: getBuyIntent failed responseCode = " + responseCode + " ," + getIAB3ErrorCode(responseCode), null);
                    mLastErrorString = "code = " + getIAB3ErrorCode(responseCode);
                    betterRemoveDialog(4426);
                    betterShowDialog(4436);
                }
            } catch (NullPointerException npe) {
                betterRemoveDialog(4426);
                betterShowDialog(4436);
            } catch (Exception e) {
                mLastErrorString = e.toString();
                betterRemoveDialog(4426);
                betterShowDialog(4436);
            }
        }
    }

    /**
     * Indexed by the numeric billing response code, so each name's position must match its code.
     */
    private static final String[] sIAB3ErrorCodes = new String[]{
            "BILLING_RESPONSE_RESULT_OK",
            "BILLING_RESPONSE_RESULT_USER_CANCELED",
            "PLACE_HOLDER",
            "BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE",
            "BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE",
            "BILLING_RESPONSE_RESULT_DEVELOPER_ERROR",
            "BILLING_RESPONSE_RESULT_ERROR",
            "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED",
            "BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED"
    };

    /**
     * Returns the name for a response code, or an empty string when the index is out of range. For
     * example, 4 gives "BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE", while 12 or -1 give "".
     */
    public static String getIAB3ErrorCode(int id) {
        try {
            return sIAB3ErrorCodes[id];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gives this fragment the cache key GOOGLE_BILLING_BEHAVIOR_RELAY.
     */
    @Override
    String getRxCacheKey() {
        return GOOGLE_BILLING_BEHAVIOR_RELAY;
    }
}

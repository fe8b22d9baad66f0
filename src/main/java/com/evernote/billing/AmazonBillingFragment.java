/*
 * Runs the in-app purchase flow through PurchasingManager and reports prices and results to the
 * host activity. onStart registers an observer and then either resends saved billing data, when a
 * transaction is still in progress, or requests item data for the mapped skus. When no sku mapping
 * exists, it falls back to web billing. The observer turns item data into an internal-sku-to-price
 * map, stores it in the billing util and publishes it through updatePurchaseButtons. purchaseItem
 * records mSku and starts a purchase. A successful response is persisted and then sent by
 * ProcessReceiptTask, while dialog ids 4501 to 4504 show progress, incomplete, failed and
 * web-billing states.
 */
package com.evernote.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;
import com.evernote.Evernote;
import com.evernote.billing.prices.AmazonPrice;
import com.evernote.billing.prices.Price;
import com.evernote.client.Account;
import com.evernote.client.SyncService;
import com.evernote.client.gtm.tests.PremiumEducationPostConversionTest;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.WebActivity;
import com.evernote.ui.helper.EvernoteAsyncTask;
import com.obnevio.login.AppGlobals;
import com.evernote.util.Features;
import com.obnevio.verse.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

public class AmazonBillingFragment extends BillingFragment {
    /**
     * Key under which getPriceSubject caches the price relay in BehaviorRelayStore, so a new
     * instance of this fragment reuses the relay and its last emitted map.
     */
    private static final String AMAZON_BILLING_BEHAVIOR_RELAY = "AMAZON_BILLING_BEHAVIOR_RELAY";
    
    protected static final Logger2 LOGGER = Logger2.of(AmazonBillingFragment.class);
    
    /**
     * Provider sku set by purchaseItem; it stays null until the first purchase and is later read
     * by amazonPurchaseSucceeded and by the tracking step of ProcessReceiptTask.
     */
    protected String mSku;
    
    /**
     * Assigned only when buildDialog builds dialog 4501.
     */
    private ProgressDialog mProgressDialog;
    
    /**
     * Builds a one-button alert. Both OK and cancel finish the host activity, so every dialog
     * built here ends the billing screen. A negative iconRes leaves the icon unset.
     */
    private AlertDialog createDialog(int iconRes, int titleResId, int messageResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        if (iconRes >= 0) {
            builder.setIcon(iconRes);
        }
        builder.setTitle(titleResId).setMessage(messageResId). setCancelable(true).setOnCancelListener(
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mActivity.finish();
                }}).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mActivity.finish();
            }});
        return builder.create();
    }

    /**
     * OK opens web billing with the current mOfferCode and then finishes the activity. Cancel and
     * back only finish it.
     */
    private AlertDialog createWebBillingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.purchase_fail_redirect_title).setMessage(
            R.string.amzn_purchase_fail_redirect_text).setCancelable(true)
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mActivity.finish();
                }}).setOnCancelListener(
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mActivity.finish();
                }}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(
                                WebActivity.createWebBillingIntent(getAccount() , mActivity, mOfferCode));
                            mActivity.finish();
                        }});
        return builder.create();
    }

    static AmazonBillingFragment newInstance() {
        return new AmazonBillingFragment();
    }
    
    /**
     * Runs on a plain thread, not an AsyncTask, so it shows no progress and has no UI callback. It
     * sends the saved billing data through the purchase client, reports PURCHASED and records the
     * success in the preference. Service errors go to ResponseHandler.handleError. Any other
     * throwable is only logged, and the preference is left as it was.
     */
    private void resendBilling() {
        LOGGER.info("Resending purchase data to Evernote service.", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the application context rather than mActivity, because this thread is not
                // tied to the fragment's lifecycle.
                Context context = Evernote.getAppContext();
                BillingPreference pref = getBillingPreference();
                try {
                    AppGlobals.purchaseClient().processAmazonSavedReceipt(context, 
                        getAccount().getSettings(), pref.getAmazonBillingData());
                    Consts.PurchaseState purchaseState = 
                        Consts.PurchaseState.PURCHASED;
                    ResponseHandler.purchaseResponse(context, getAccount().getSettings(), 
                        purchaseState, null, null, 0L, null, null);
                    pref.onAmazonPurchaseSuccessAtEvernote();
                }
                catch (ENPurchaseServiceException e) {
                    LOGGER.warn("ENPurchaseServiceException: " + e, null);
                    ResponseHandler.handleError(context, getAccount().getSettings(), e);
                }
                catch (Throwable t) {
                    LOGGER.error("Exception: " + t, null);
                }
            }
        }).start();
    }
    
    /**
     * Shows the tier-upgrade confirmation unless premium education applies and the app is paused.
     * For example, if showPremiumEducation() is false, it is always shown; if it is true, it is
     * shown only while the app is not paused. The activity is finished in every case.
     */
    protected void amazonPurchaseSucceeded() {
        LOGGER.info("amazonPurchaseSucceeded - called with mSku = " + mSku, null);
        if (!PremiumEducationPostConversionTest.showPremiumEducation() || !
            Evernote.isPaused()) {
            Intent intent = getAccount().getBillingUtil().generateTierUpgradeConfirmationIntent(
                mActivity, mSku, mOfferCode);
            mActivity.startActivity(intent);
        }
        mActivity.finish();
    }
    
    @Override
    public Dialog buildDialog(int id) {
        Dialog dialog = null;
        // Ids 4501 progress, 4502 billing incomplete, 4503 purchase failed and 4504 web-billing
        // redirect are handled here; any other id falls through to the base class.
        switch (id) {
            case 4501: {
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setMessage(mActivity.getString(R.string.please_wait));
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                dialog = mProgressDialog;
                break;
            }
            case 4502: {
                dialog = createDialog(android.R.drawable.stat_sys_warning, R.string.billing_incomplete_title,
                    R.string.billing_incomplete_msg);
                break;
            }
            case 4503: {
                dialog = createDialog(
					android.R.drawable.stat_sys_warning, R.string.purchase_fail_title, R.string.purchase_fail_text);
                break;
            }
            case 4504: {
                dialog = createWebBillingDialog();
                break;
            }
			
            default: {
                dialog = super.buildDialog(id);
            }
        }
        return dialog;
    }

    protected BillingPreference getBillingPreference() {
        return getAccount().getBillingUtil().getBillingPref();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!this.getAccount().isValid()) {
            mActivity.finish();
        }
        
        // Registers a new observer on each start; item data and purchase results arrive only
        // through it.
        PurchasingManager.registerObserver(this.new AmazonPurchasingObserver());
        // A transaction left in progress takes priority: saved data is resent and dialog 4502 is
        // shown instead of loading prices.
        if (this.getBillingPreference().isAmazonTransactionInProgress()) {
            this.resendBilling();
            this.betterShowDialog(4502);
        }
        else {
            LOGGER.debug("getting sku price", null);
            // When prices were already fetched, the request is skipped and the cached map is
            // published directly at the end of this method.
            if (!this.getAccount().getBillingUtil().isSkuPricesInitialized()) {
                new EvernoteAsyncTask<Void, Void, Void>(this.mActivity) {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // The mapping's keys are the provider skus sent to
                        // initiateItemDataRequest; its answer comes back in onItemDataResponse.
                        Map<String, String> skuMapping = AmazonBillingFragment.this.getAccount().getBillingUtil().fetchEvernoteSkuMapping();
                        if (!skuMapping.isEmpty()) {
                            if(AppGlobals.features().isEnabled(Features.Feature.PRICING_DEBUG_LOGGING, getAccount())) {
                                this.LOGGER.debug("initiateItemDataRequest with following skus:" + skuMapping.keySet(), null);
                            }
                            PurchasingManager.initiateItemDataRequest(skuMapping.keySet());
                            return null;
                        }
                        else {
                            startActivity(WebActivity.createWebBillingIntent(getAccount(), 
                                AmazonBillingFragment.this.mActivity,
                                AmazonBillingFragment.this.mOfferCode));
                            mActivity.finish();
                            return null;
                        }
                    }
                }.execute(new Void[0]);
                // Returns without publishing prices, because onItemDataResponse calls
                // updatePurchaseButtons once item data arrives.
                return;
                
            }
			
            this.updatePurchaseButtons();
            return;
        }
    }

    @Override
    public void purchaseItem(String sku, Activity activity) {
        Account account = getAccount();
        mSku = account.getBillingUtil().getBillingProviderSku(sku);
        if(AppGlobals.features().isEnabled(Features.Feature.PRICING_DEBUG_LOGGING, account)) {
            LOGGER.debug("calling initiatePurchaseRequest with sku:" + mSku, null);
        }
        PurchasingManager.initiatePurchaseRequest(mSku);
    }

    protected void updatePurchaseButtons() {
        // Posts to mHandler so the relay emits on the handler's thread. Observers of
        // observePriceEvents then get the whole map, which is empty after a failed item request.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try { 
                    // Skips publishing once the fragment has left its activity, so no price is
                    // pushed to a finished screen.
                    if(!isAttachedToActivity()) {
                        LOGGER.debug("amazon billing activity finished, no need to display price", null);
                    }
                    else {
                        Account account = getAccount();
                        Map<String, Price> skuMap = account.getBillingUtil().getSkuToPriceMap();
                        getPriceSubject().accept(skuMap);
                    }
                }
				catch (Throwable t) {
                    AmazonBillingFragment.LOGGER.error("onItemDataResponse", t);
                }
            }
        });
    }
    
    private class AmazonPurchasingObserver extends BasePurchasingObserver {
        public AmazonPurchasingObserver() {
            super(mActivity);
        }
        
        @Override
        public void onItemDataResponse(ItemDataResponse response) {
            try {
                // On a non-success status, it still stores and publishes an empty map, so
                // observers get a result instead of waiting for prices.
                if (response.getItemDataRequestStatus() != ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL) {
                    LOGGER.error(
                        "onItemDataResponse - getting item data request status not successful", null);
                    getAccount().getBillingUtil().setSkuToPriceMap(new HashMap<String, Price>());
                    updatePurchaseButtons();
                    return;
                }
                Map<String, Price> skuPrices = new HashMap<String, Price>();
                Iterator<Item> itemIterator = response.getItemData().values().iterator();
                while(itemIterator.hasNext()) {
                    Item item = itemIterator.next();
                    // Keys are mapped back to internal skus. A later item with the same internal
                    // sku replaces the earlier entry.
                    skuPrices.put(getAccount().getBillingUtil().getInternalSku(item.getSku()), new AmazonPrice(item));
                    if(AppGlobals.features().isEnabled(
                        Features.Feature.PRICING_DEBUG_LOGGING, getAccount())) {
                        LOGGER.debug("onItemDataResponse, amazon sku :" + item.getSku()
                                + ", price:" + item.getPrice() + ", internal sku :"
                                + getAccount().getBillingUtil().getInternalSku(item.getSku()), null);
                    }
                }
                LOGGER.debug("onItemDataResponse - item data request status is successful; skuPrices.size() = "
					 + skuPrices.size(), null);
                getAccount().getBillingUtil().setSkuToPriceMap(skuPrices);
                updatePurchaseButtons();
            }
            catch (Throwable e) {
                LOGGER.error("onItemDataResponse - exception thrown: ", e);
            }
        }
        
        @Override
        public void onPurchaseResponse(PurchaseResponse response) {
            // A null response, or FAILED with no receipt, is only logged. No dialog is shown, so
            // the screen stays as it was.
            if(response == null || (response.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.FAILED && response
                .getReceipt() == null)) {
                if(response == null) {
                    LOGGER.error("purchase error from amazon returning: purchaseResponse is null", null);
                }
				else if(response.getPurchaseRequestStatus() == null) {
                    LOGGER.error("purchase error from amazon returning: purchaseResponse is null", null);
                }
				else {
                    LOGGER.error("purchase error from amazon returning: " + response.getPurchaseRequestStatus()
						 .toString(), null);
                }
                return;
            }
            // This covers any other non-success, including FAILED with a receipt. ALREADY_ENTITLED
            // shows dialog 4502, and every other status offers web billing through 4504.
            if(response.getPurchaseRequestStatus() != PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
                LOGGER.error("purchase error from amazon: " + response.getPurchaseRequestStatus()
					 .toString(), null);
                if(response.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED) {
                    LOGGER.error("purchase error from amazon, showing premium processing", null);
                    betterShowDialog(4502);
                    return;
                }
                LOGGER.error("purchase error from amazon, showing web billing(2)", null);
                betterShowDialog(4504);
                return;
            }
            // Builds a debug summary of the response. The receipt token is written as "***" so it
            // never reaches the log.
            StringBuilder mMessage = new StringBuilder();
            mMessage.append("amazon purchaseRequestStatus: ")
                .append(response.getPurchaseRequestStatus())
                .append("\nreceipt: ");
            Receipt receipt = response.getReceipt();
            if(receipt != null) {
                mMessage.append("\n   [sku: \"").append(receipt.getSku())
                    .append("\" itemType: ").append(receipt.getItemType())
                    .append(" token: \"")
                    .append("***")
                    .append("\"");
                SubscriptionPeriod subscriptionPeriod = receipt.getSubscriptionPeriod();
                if(subscriptionPeriod != null) {
                    mMessage.append(", subscriptionPeriod: ")
                        .append(subscriptionPeriod.getStartDate())
                        .append(" - ")
                        .append(subscriptionPeriod.getEndDate());
                }
                mMessage.append("]");
            }
            mMessage.append("\nuserId: ").append(response.getUserId());
            LOGGER.debug(mMessage, null);
            // The receipt is persisted before it is sent, so a saved copy exists if processing
            // does not complete. resendBilling later works from saved billing data.
            getBillingPreference().persistAmazonReceiptData(response.getUserId(), receipt);
            // Arguments go in the order userId, then receipt, matching the casts in
            // doInBackground.
            new ProcessReceiptTask().execute(response.getUserId(), receipt);
        }
        
        @Override
        public void onSdkAvailable(boolean sandboxMode) {
            LOGGER.debug("isSandboxMode:"+ sandboxMode, null);
        }
    }
    
    @Override
    public int getDialogId() {
        // The fragment's own dialog id, distinct from the 4501 to 4504 ids handled in buildDialog.
        return 4500;
    }

    @Override
    protected String getFragmentName() {
        return "AmazonBillingFragment";
    }

    @Override
    String getRxCacheKey() {
        return AMAZON_BILLING_BEHAVIOR_RELAY;
    }

    /**
     * onPreExecute shows progress dialog 4501 on the UI thread. doInBackground returns false on a
     * service or JSON error and true otherwise. onPostExecute then removes the progress dialog and
     * shows either failure or success.
     */
    private class ProcessReceiptTask extends AsyncTask<Object, Void, Boolean> {
        protected ProcessReceiptTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            AmazonBillingFragment.this.betterShowDialog(4501);
        }

        @Override
        protected Boolean doInBackground(Object[] params) {
            String userId = (String) params[0];
            Receipt receipt = (Receipt) params[1];
            try {
                AppGlobals.purchaseClient().processAmazonReceipt(mActivity, getAccount().getSettings(), userId, receipt);
                // Runs only after the receipt is accepted: it reports PURCHASED, records success
                // in the preference and requests a sync for the current user id.
                Consts.PurchaseState purchaseState = Consts.PurchaseState.PURCHASED;
                ResponseHandler.purchaseResponse(mActivity, getAccount().getSettings(), purchaseState, null, null, 0L, null,
                    null);
                getBillingPreference().onAmazonPurchaseSuccessAtEvernote();
                SyncService.requestSync(getAccount().info().getUserId());
            } catch (ENPurchaseServiceException e) {
                LOGGER.warn("ENPurchaseServiceException exception: " + e, null);
                ResponseHandler.handleError(mActivity, getAccount().getSettings(), e);
                return false;
            } catch (JSONException e) {
                LOGGER.warn("JSONException: " + e, null);
                return false;
            }
            // a failure to track the purchase does not fail it
            try {
                // Each tracking call gets a fresh random id. The sku is the outer mSku, and "amzn"
                // and "go_premium" are fixed labels.
                String trackingId = UUID.randomUUID().toString();
                String sku = mSku;
                getAccount().getBillingUtil().updateCommerceTracker(trackingId, sku, "amzn", "go_premium");
            } catch (Throwable t) {
                LOGGER.error("ignore", t);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Once detached from the activity, the task leaves the dialogs untouched and skips the
            // result UI.
            if(!isAttachedToActivity()) {
                return;
            }
            betterRemoveDialog(4501);
            // false shows dialog 4503, whose buttons finish the activity; true goes to
            // amazonPurchaseSucceeded.
            if(!result.booleanValue()) {
                betterShowDialog(4503);
            }
            else {
                amazonPurchaseSucceeded();
            }
        }
    }

}

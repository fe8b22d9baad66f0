package com.evernote.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.inapp.purchasing.Receipt;
import com.evernote.client.AccountInfo2;
import com.evernote.client.Account;
import logging.Logger;
import com.evernote.util.WorkspaceViewState;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-account store of pending purchase state for Google Play and Amazon, kept in
 * SharedPreferences named by user id.
 */
public class BillingPreference {
    protected @SuppressWarnings("hiding") static final Logger LOGGER = Logger.forClass(BillingPreference.class);

    static final String BILLING_PREFS_PREFIX = "billing_prf_";
    public static final String BILLING_PREFS_LEGACY = "billing";

    static final String BILLING_SIGNED_DATA = "signed_data";
    static final String BILLING_SIGNATURE = "signature";

    private static final String BILLING_TXNID = "billing_txnid";
    static final String BILLING_SKU = "billing_sku";
    private static final String BILLING_SKU_CONSUMABLE = "billing_sku_consumable";
    private static final String BILLING_AMOUNT = "billing_amount";

    private static final String AMAZON_BILLING_DATA = "amazon_pending_data";
    private static final String BILLING_PENDING_AT_EVERNOTE_SERVER = "pending";

    // Request in progress at Google Play side,but no ResponseCode or purchased Signature received yet
    private static final String BILLING_LAST_REQUEST_PURCHASE_SKU = "last_purchase_sku";
    private static final String BILLING_LAST_REQUEST_PURCHASE_SKU_PRICE = "last_purchase_sku_price";
    private static final String BILLING_LAST_REQUEST_PURCHASE_SKU_CONSUMABLE = "last_purchase_sku_consumable";

    // Number of failed attempts to resend a Google purchase to Evernote
    private static final String GOOGLE_RESEND_FAILURE_COUNT = "GOOGLE_RESEND_FAILURE_COUNT";

    // Purchase completed, but token not consumed. Required for consumable items
    private static final String BILLING_LAST_PURCHASE_TOKEN_TO_CONSUME = "last_purchase_token_to_consume";

    private SharedPreferences mSharedPref;

    /**
     * Constructs the SharedPreferences for Billing.
     *
     * @param context an Android Context
     * @param account the account whose billing preferences are used
     */
    public BillingPreference(Context context, Account account) {
        mSharedPref = getSharedPreference(context, account);
    }

    /**
     * After we correctly retrieved a purchase signature and data from Google, we record
     * it here and use it when phoning home to Evernote.
     *
     * @param txnId the transaction id
     * @param sku   the SKU purchased
     * @param data  Google's BillingManager 'purchase data' paramater
     * @param sig   Google's BillingManager signature
     */
    private void persistGoogleTransactionData(String txnId, String sku, String data, String sig) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        // Clears everything, including the failure count and the last request keys, before writing
        // the new purchase; the consumable flag and price are read from the live store, not from
        // this editor, so they are still taken from the last request.
        editor.clear();
        editor.putString(BILLING_SIGNED_DATA, data);
        editor.putString(BILLING_SIGNATURE, sig);
        editor.putString(BILLING_TXNID, txnId);
        editor.putString(BILLING_SKU, sku);

        // Parameters from the request response for the succesfully purchased SKU
        editor.putBoolean(BILLING_SKU_CONSUMABLE, isLastPurchaseRequestSkuConsumable());
        editor.putString(BILLING_AMOUNT, getLastPurchaseRequestSkuPrice());
        editor.commit();
    }

    /**
     * Only used for Android In App Billing Store
     * Called when purchase request errored
     */
    public void onGooglePurchaseErrorResponse() {
        // Only the SKU key is removed; price and consumable flag stay until the next request
        // overwrites them or the store is cleared.
        clearLastPurchaseRequestSku();
    }

    /**
     * Stores the SKU, price and consumable flag of the last made purchase request
     *
     * @param sku        the requested SKU
     * @param price      the price of the requested SKU
     * @param consumable whether the requested SKU is consumable
     */
    public void onGooglePurchaseRequested(String sku, String price, boolean consumable) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putString(BILLING_LAST_REQUEST_PURCHASE_SKU, sku);
        editor.putString(BILLING_LAST_REQUEST_PURCHASE_SKU_PRICE, price);
        editor.putBoolean(BILLING_LAST_REQUEST_PURCHASE_SKU_CONSUMABLE, consumable);
        editor.commit();
    }

    /**
     * Only for Google Play Billing
     * Called on Purchase request success (user clicked Buy now, and purchase went through
     *
     * @param txnId the transaction id
     * @param sku   the SKU purchased
     * @param data  Google's purchase data
     * @param sig   Google's signature
     */
    public void onGooglePurchaseSuccessResponse(String txnId, String sku, String data, String sig) {
        // Must run before clearLastPurchaseRequestSku, which would otherwise not matter here but
        // keeps the request SKU readable for pending checks until persisted.
        persistGoogleTransactionData(txnId, sku, data, sig);

        // Treatment done on purchase request, make sure we remove the SKU from the Purchase request
        clearLastPurchaseRequestSku();
    }

    /**
     * Called on Evernote Purchase supported / succeeded return code from server
     * <p/>
     * Will parse stored purchase data and clear the data.
     * Also, remove the flag that indicates too many failures trying to send data to evernote,
     * since we succeeded this time
     */
    public void onGooglePurchaseSuccessAtEvernote() {

        // Handle Purchase Token: If product is consumable, store here for later consumption
        // Note : this needs to be done before clearing the billing prefs
        String lastPurchaseTokenToConsume = null;
        // Read before clear(), which would erase the signed data and the consumable flag.
        String billingSkuData = mSharedPref.getString(BILLING_SIGNED_DATA, null);
        boolean isConsumable = mSharedPref.getBoolean(BILLING_SKU_CONSUMABLE, false);
        if (isConsumable) {
            try {
                JSONObject o = new JSONObject(billingSkuData);
                // optString returns an empty string, not null, when the field is absent, so a
                // token is still stored in that case.
                lastPurchaseTokenToConsume = o.optString("purchaseToken");
            } catch (JSONException je) {
                LOGGER.error("Failed to extract purchaseToken from purchaseData, can not consume", null);
            }
        }

        // Clear purchase flags
        clear();

        // Set the token to consume, if any
        if (lastPurchaseTokenToConsume != null)
            setLastPurchaseTokenToConsume(lastPurchaseTokenToConsume);
    }

    /**
     * Set last purchase token to consume
     */
    private void setLastPurchaseTokenToConsume(String lastPurchaseTokenToConsume) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putString(BILLING_LAST_PURCHASE_TOKEN_TO_CONSUME, lastPurchaseTokenToConsume);
        editor.commit();
    }

    /**
     * Ensures stored purchase data is erased
     */
    public void clear() {
        // Uses apply, so the write is asynchronous, unlike the commit calls elsewhere.
        mSharedPref.edit().clear().apply();
    }

    /**
     * Only used for Android In App Billing Store
     */
    String getSignedData() {
        return mSharedPref.getString(BILLING_SIGNED_DATA, null);
    }

    /**
     * Only used for Android In App Billing Store
     */
    String getSignature() {
        return mSharedPref.getString(BILLING_SIGNATURE, null);
    }

    public String getTransactionId() {
        return mSharedPref.getString(BILLING_TXNID, null);
    }

    public String getSkuPurchased() {
        return mSharedPref.getString(BILLING_SKU, null);
    }

    String getLastPurchaseTokenToConsume() {
        return mSharedPref.getString(BILLING_LAST_PURCHASE_TOKEN_TO_CONSUME, null);
    }

    /**
     * Gets the price of the last purchased SKU as returned from the purchase request
     */
    public String getSkuPurchasePrice() {
        return mSharedPref.getString(BILLING_AMOUNT, null);
    }

    /**
     * If true, signals that a purchase Evernote transaction was attempted
     * and that it did not yet complete successfully
     */
    public boolean isPurchasePendingEvernoteProcessing(AccountInfo2 accountInfo) {
        // Stored signed data alone does not count as pending once the account's service level
        // already matches the purchased SKU.
        if (mSharedPref.contains(BILLING_SIGNED_DATA)) {
            // log for debugging
            String sku = getSkuPurchased();
            if (accountInfo.matchesServiceLevel(sku)) {
                LOGGER.debug("user serviceLevel matches sku:" + sku + " isPurchasePendingEvernoteProcessing return false", null);
                return false;
            }
            return true;
        } else
            return mSharedPref.getBoolean(BILLING_PENDING_AT_EVERNOTE_SERVER, false);
    }

    /**
     * If true, signals that a purchase request was made to Google, and no failure or success response was received yet
     */
    public boolean isPurchasePendingGoogleResponse() {
        // The request SKU is cleared on both error and success responses, so non-null means no
        // response has been handled yet.
        return getLastPurchaseRequestSku() != null;
    }

    public boolean isPurchasePendingConsumption() {
        return getLastPurchaseTokenToConsume() != null;
    }

    /**
     * The stored SKU for the last Purchase request
     *
     * @return The last SKU requested
     */
    public String getLastPurchaseRequestSku() {
        return mSharedPref.getString(BILLING_LAST_REQUEST_PURCHASE_SKU, null);
    }

    /**
     * Whether last purchase request item type was consumable.
     */
    public boolean isLastPurchaseRequestSkuConsumable() {
        return mSharedPref.getBoolean(BILLING_LAST_REQUEST_PURCHASE_SKU_CONSUMABLE, false);
    }

    /**
     * BIlling price for sku as provided by Google Play
     */
    String getLastPurchaseRequestSkuPrice() {
        return mSharedPref.getString(BILLING_LAST_REQUEST_PURCHASE_SKU_PRICE, null);
    }

    /**
     * Clear last requested purchase, do not contact evernote back-end
     */
    private void clearLastPurchaseRequestSku() {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.remove(BILLING_LAST_REQUEST_PURCHASE_SKU);
        editor.commit();
    }

    /**
     * If true, signals that an Amazon purchase was attempted and that it may not have completed successfully
     */
    public boolean isAmazonTransactionInProgress() {
        // When receiving a successful Receipt, all data is persisted, when upgrading to paid account,
        // this data gets cleared. Only if this data was not cleared, the purchase was not completed.
        return mSharedPref.contains(AMAZON_BILLING_DATA);
    }

    /**
     * Only used for Amazon purchases
     * On purchase success, store all the data associated with the purchase as a JSON object.
     * Any previously stored billing data is cleared.
     *
     * @param sku the SKU provided for this purchase
     * @param receipt A receipt for a purchase or subscription
     */
    public void persistAmazonReceiptData(String sku, Receipt receipt) {
        JSONObject json = null;
        try {
            json = ENPurchaseServiceClient.receiptToJson(sku, receipt);
        } catch (JSONException exc) {
            // nothing is stored if the receipt can not be converted
            return;
        }

        // Amazon data replaces all stored Google state, including the resend failure count.
        mSharedPref.edit().clear().putString(AMAZON_BILLING_DATA, json.toString()).commit();
    }

    /**
     * Flags the purchase as pending at the Evernote server.
     */
    void setBillingPendingStatus() {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putBoolean(BILLING_PENDING_AT_EVERNOTE_SERVER, true);
        editor.commit();
    }

    /**
     * Only used for Amazon purchases
     * Clears all stored billing data.
     */
    public void onAmazonPurchaseSuccessAtEvernote() {
        // For Amazon this unsets all data
        clear();
    }

    /**
     * Only used for Amazon purchases
     * Returns the payload to be posted in the follow up call to Evernote's back-end
     *
     * @return post payload
     */
    public String getAmazonBillingData() {
        return mSharedPref.getString(AMAZON_BILLING_DATA, null);
    }

    /**
     * Removes the stored purchase token once the purchase has been consumed
     */
    public void onConsumePurchaseSuccess() {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.remove(BILLING_LAST_PURCHASE_TOKEN_TO_CONSUME);
        editor.commit();
    }

    /**
     * @return the number of times this customer purchase failed to communicate it back to Evernote
     */
    public int getGoogleResendFailureCount() {
        return mSharedPref.getInt(GOOGLE_RESEND_FAILURE_COUNT, 0);
    }

    /**
     * Sets the number of times this customer purchase failed to communicate it back to Evernote
     * This value is used for determining the frequency of retries of synchronizing Google Purchase to Evernote
     */
    public void setGoogleResendFailureCount(int failureCount) {
        // Uses apply, so a value read straight after a process kill may be the old one.
        mSharedPref.edit().putInt(GOOGLE_RESEND_FAILURE_COUNT, failureCount).apply();
    }

    /**
     * @return the preference location for a given account
     */
    protected SharedPreferences getSharedPreference(Context context, Account account) {
        // Prefix plus user id, so each account gets its own file; account must be non-null here.
        return context.getSharedPreferences(BILLING_PREFS_PREFIX + account.getUserId(),
                Context.MODE_PRIVATE);
    }

    /**
     * Stores the given entries in the billing preferences
     *
     * @param keyEntries entries to store
     */
    public void loadAll(Map<String, ?> keyEntries) {
        WorkspaceViewState.restore(mSharedPref, keyEntries);
    }
}

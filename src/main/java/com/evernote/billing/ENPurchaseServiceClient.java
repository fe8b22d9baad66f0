package com.evernote.billing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;
import com.evernote.Evernote;
import com.evernote.client.AccountInfo2;
import com.evernote.client.AuthSession;
import com.evernote.client.EvernoteService;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.thrift.transport.TransportException;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ErrorReporter;
import com.evernote.util.Features;
import com.evernote.util.LogUtil;
import account.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client stub for Evernote purchase service.
 */
public class ENPurchaseServiceClient {

    //
    // response codes from purchase service
    //

    public static final String SUCCESS_RESPONSE_CODE = "SUCCESS";
    /**
     * These pending and already-premium codes count as success, together with SUCCESS.
     * INVALID_RECEIPT is not in that set.
     */
    public static final String SUBSCRIPTION_PENDING_RESPONSE_CODE = "SUBSCRIPTION_PENDING";
    public static final String PREMIUM_PENDING_RESPONSE_CODE = "PREMIUM_PENDING";
    public static final String ALREADY_PREMIUM_RESPONSE_CODE = "ALREADY_PREMIUM";
    public static final String INVALID_RECEIPT_RESPONSE_CODE = "INVALID_RECEIPT";

    /**
     * Used as a set: only the keys matter and every value is null. Membership decides success in
     * both checkRespCode and isSuccessfulResponseCode.
     */
    private static final HashMap<String, String> mSuccessResponseCodes = new HashMap<>();

    enum PurchaseState {
        PURCHASED, CANCELED, REFUNDED;

        /**
         * Ordinals out of range, such as -1 or 3, map to CANCELED instead of throwing, so a bad
         * value never reads as PURCHASED. This overload takes an int, unlike the built-in
         * valueOf(String).
         */
        public static PurchaseState valueOf(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) {
                return CANCELED;
            }

            return values()[ordinal];
        }
    }

    static {
        mSuccessResponseCodes.put(SUCCESS_RESPONSE_CODE, null);
        mSuccessResponseCodes.put(SUBSCRIPTION_PENDING_RESPONSE_CODE, null);
        mSuccessResponseCodes.put(PREMIUM_PENDING_RESPONSE_CODE, null);
        mSuccessResponseCodes.put(ALREADY_PREMIUM_RESPONSE_CODE, null);
    }

    protected static final Logger2 LOGGER = Logger2.forClass(ENPurchaseServiceClient.class);

    //
    // Request Parameters/Actions
    //

    /**
     * Google Play params
     */
    private static final String PARAM_SIGNED_DATA = "signedData";
    private static final String PARAM_SIGNATURE = "signature";

    /**
     * Amazon Params
     */
    private static final String PARAM_AZ_RECEIPT = "receipt";


    public static final String PARAM_OFFER = "offer";
    public static final String PARAM_EXTEND = "extend";
    public static final String PARAM_AUTH = "auth";
    public static final String PARAM_RESPONSE_CODE = "responseCode";
    public static final String PARAM_PURCHASE_STATE = "purchaseState";
    private static final String PARAM_PENDING_TRANSACTION_ID = "pendingTransactionId";
    private static final String PARAM_SKU = "sku";

    /**
     * Names are sent verbatim as a request key through action.name(), so renaming a constant
     * changes what the server receives.
     */
    enum Action {
        getSkus, getPendingPurchase, completePurchase, cancelPendingPurchase, processReceipt, purchaseTspBusiness,
    }

    /**
     * Sets a param in the given list
     */
    private static void addParam(ArrayList<Pair<String, String>> paramList, String paramName, String paramValue) {
        final Pair<String, String> param = Pair.create(paramName, paramValue);
        paramList.add(param);
    }

    /**
     * Checks the JSON response code and does nothing on success or throws an exception if we don't recognize this.
     *
     * @param respObj JSONObject response from the purchase service
     * @throws ENPurchaseServiceException
     */
    private static JSONObject checkRespCode(JSONObject respObj)
            throws ENPurchaseServiceException {
        // optString returns "" when the key is absent.
        final String respCode = respObj.optString(PARAM_RESPONSE_CODE);
        // A missing or empty code is treated as success; only a present, unrecognized code throws.
        // For example, {"responseCode":"BAD_SKU"} throws with BAD_SKU, while {} passes.
        if (!TextUtils.isEmpty(respCode)) {
            if (!mSuccessResponseCodes.containsKey(respCode)) {
                throw new ENPurchaseServiceException(respCode);
            }
        }

        return respObj;
    }

    /**
     * Accepts null. Unlike checkRespCode, a null or empty code counts as failure here.
     */
    public static boolean isSuccessfulResponseCode(String respCode) {
        boolean isSuccessful = false;
        if (respCode != null) {
            if (mSuccessResponseCodes.containsKey(respCode)) {
                isSuccessful = true;
            }
        }

        return isSuccessful;
    }

    /**
     * Sends the GooglePlay SignedData and Signature to purchase srvice
     *
     * @param context the context
     * @param account the Evernote account
     * @param signedData the SignedData returned from GoolePlay
     * @param signature the Signature returned from GooglePlay
     * @exception ENPurchaseServiceException
     */
    public JSONObject invokeCompletePurchase(Context context, AccountInfo2 account,
                                             String signedData, String signature, String purchasedGoogleSku)
            throws ENPurchaseServiceException {
        final Logger2 logger = LOGGER;
        LogUtil.log(logger, "Invoke verification service, signedData =" + signedData);
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        addParam(params, PARAM_SIGNED_DATA, signedData);
        addParam(params, PARAM_SIGNATURE, signature);
        // If any of these values is null, doPost drops the pair and reports it instead of sending
        // it.
        addParam(params, PARAM_SKU, purchasedGoogleSku);

        // The offer is sent only when a tracking value exists.
        final String offer = IntentUtil.getValue(context, "action.tracker.upgrade_to_premium");
        if (offer != null) {
            addParam(params, PARAM_OFFER, offer);
        }

        LOGGER.debug("invokeCompletePurchase offer:" + offer + " sku:" + purchasedGoogleSku, null);

        return doPost(context, Action.completePurchase, params, account);
    }

    /**
     * Gets the pending transactionID.
     *
     * @param context the context
     * @param account the Evernote account
     * @return the Pending transactionID
     * @exception ENPurchaseServiceException
     */
    public String invokeGetPendingPurchase(Context context, AccountInfo2 account, String sku)
            throws ENPurchaseServiceException {
        LOGGER.info("invokeGetPendingPurchase sku:" + sku, null);
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        addParam(params, PARAM_SKU, sku);
        JSONObject respJson = doPost(context, Action.getPendingPurchase, params, account);
        // optString yields "" when the response has no pending transaction id, so callers must
        // treat "" as none.
        String pendingTransactionId = respJson.optString(PARAM_PENDING_TRANSACTION_ID);
        LOGGER.debug("Pending txnId:" + pendingTransactionId, null);
        return pendingTransactionId;
    }

    /**
     * Process the Amazon Receipt and update the accounts service level
     *
     * @param context the context
     * @param account the Evernote account
     * @param receipt the AZReceipt returned from the In-App SDK
     * @return JSON Object describing the status of receipt processing
     * @exception ENPurchaseServiceException
     */
    public JSONObject processAmazonReceipt(Context context, AccountInfo2 account, String userId, Receipt receipt)
            throws ENPurchaseServiceException, JSONException {
        // Receipt details are logged only when the build is not prerelease.
        if (!Evernote.isPrerelease()) {
            LOGGER.debug("Invoke processAmazonReceipt:" + receipt, null);
        }
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        // A JSONException from serialization propagates unchanged rather than being wrapped in
        // ENPurchaseServiceException.
        JSONObject json = receiptToJson(userId, receipt);
        addParam(params, PARAM_AZ_RECEIPT, json.toString());

        final String offer = IntentUtil.getValue(context, "action.tracker.upgrade_to_premium");
        if (offer != null) {
            addParam(params, PARAM_OFFER, offer);
        }

        if (!Evernote.isPrerelease()) {
            LOGGER.debug(json.toString(), null);
        }

        return doPostAmazon(context, Action.processReceipt, params, account);
    }


    /**
     * Process the previous saved Amazon Receipt and update the accounts service level
     *
     * @param context the context
     * @param account the Evernote account
     * @param receiptToken the AZReceipt returned from the In-App SDK
     * @return JSON Object describing the status of receipt processing
     * @exception ENPurchaseServiceException
     */
    public JSONObject processAmazonSavedReceipt(Context context, AccountInfo2 account, String receiptToken)
            throws ENPurchaseServiceException {
        if (!Evernote.isPrerelease()) {
            LOGGER.debug("Invoke processAmazonSavedReceipt:" + receiptToken, null);
        }
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        addParam(params, PARAM_AZ_RECEIPT, receiptToken);

        final String offer = IntentUtil.getValue(context, "action.tracker.upgrade_to_premium");
        if (offer != null) {
            addParam(params, PARAM_OFFER, offer);
        }

        if (!Evernote.isPrerelease()) {
            LOGGER.debug(receiptToken, null);
        }

        return doPostAmazon(context, Action.processReceipt, params, account);
    }

    /**
     * Serializes an Amazon receipt into a JSON Object
     *
     * @param receipt from Amazon
     * @return JSONObject
     * @throws JSONException
     */
    public static JSONObject receiptToJson(String userId, Receipt receipt) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("itemType", receipt.getItemType());
        json.put("sku", receipt.getSku());
        json.put("token", receipt.getPurchaseToken());

        // Dates are sent as epoch milliseconds from Date.getTime. A missing start or end date is
        // left out, so the period object may be empty.
        if (receipt.getSubscriptionPeriod() != null) {
            final SubscriptionPeriod period = receipt.getSubscriptionPeriod();
            final JSONObject periodJson = new JSONObject();

            if (period.getStartDate() != null) {
                periodJson.put("startDate", period.getStartDate().getTime());
            }

            if (period.getEndDate() != null) {
                periodJson.put("endDate", period.getEndDate().getTime());
            }

            json.put("subscriptionPeriod", periodJson);
        }


        return json;
    }

    /**
     * Do an http Post request on the Google Purchase service
     *
     * @param context the context
     * @param action the Action
     * @param params the params (possibly null)
     * @param account the user's account
     * @return JSON response from server
     * @exception ENPurchaseServiceException on error, etc.
     */
    private static JSONObject doPost(Context context, Action action, ArrayList<Pair<String, String>> params,
                                     AccountInfo2 account) throws ENPurchaseServiceException {
        // Google purchases go to the AndroidInAppPurchase endpoint and Amazon ones to
        // AmazonInAppPurchase. Both use the same request building below.
        return doPost(context, action, params, account.getBaseUrl() + "/AndroidInAppPurchase.action", account);
    }

    /**
     * Do an HTTP Post request on the Amazon Purchase Service
     *
     * @param context the context
     * @param action the Action
     * @param params the params (possibly null)
     * @param account the user's account
     * @return JSON response from server
     * @exception ENPurchaseServiceException on error, etc.
     */
    private static JSONObject doPostAmazon(Context context, Action action, ArrayList<Pair<String, String>> params,
                                           AccountInfo2 account) throws ENPurchaseServiceException {
        return doPost(context, action, params, account.getBaseUrl() + "/AmazonInAppPurchase.action", account);
    }

    /**
     * Do an http Post request on the given purchase service endpoint
     *
     * @param context the context
     * @param action the Action
     * @param params the params (possibly null)
     * @param postUrl the url to the purchase service endpoint
     * @param account the user's account
     * @return JSON response from server
     * @exception ENPurchaseServiceException on error, etc.
     */
    private static JSONObject doPost(Context context, Action action, ArrayList<Pair<String, String>> params,
                                     String postUrl, AccountInfo2 account) throws ENPurchaseServiceException {
        JSONObject responseJson = null;

        Request.Builder builder = ApiClient.createRequestBuilder(postUrl);

        AuthSession evernoteService;
        // Starts empty so the later check can detect a missing token. Any failure while getting
        // the token aborts with SYSTEM_ERROR before the request is sent.
        String authToken = "";
        try {
            evernoteService = EvernoteService.getSessionForAccount(account.getAccount());
            authToken = evernoteService.getAuthenticationToken();
            // The token is sent twice: in the Cookie header and as a request parameter.
            builder.addHeader("Cookie", PARAM_AUTH + "=" + authToken);
        } catch (Exception exception) {
            LOGGER.error("Got Exception in doPost while building request", exception);
            throw new ENPurchaseServiceException(ErrorRespCode.SYSTEM_ERROR);
        }

        FormBody.Builder postParamBuilder = new FormBody.Builder();

        if (params != null) {
            for (Pair<String, String> param : params) {
                // guard against null param
                if (param.first != null && param.second != null) {
                    String key = param.first;
                    String val = param.second;
                    postParamBuilder.add(key, val);
                } else {
                    ErrorReporter.report(
                            new Exception("ENPurchaseServiceClient.doPost Got a null param!! Total param count = " + params.size() + " param: param.first = " + param.first + " param.second = " + param.second));
                }
            }
        }

        // Add the "action" and "auth" params to the post
        postParamBuilder.add(action.name(), "");

        // A null or empty token is reported and left out, but the request is still sent.
        if (authToken == null || authToken.length() == 0) {
            ErrorReporter.report(new Exception("ENPurchaseServiceClient.doPost Got a null authToken! " + authToken));
        } else {
            postParamBuilder.add(PARAM_AUTH, authToken);
        }

        // Add the "extend" param to the post
        postParamBuilder.add(PARAM_EXTEND, String.valueOf(account.getExtendValue()));

        builder.method("POST", postParamBuilder.build());

        try {
            // Every IO, transport or JSON failure becomes SYSTEM_ERROR. Codes rejected by the
            // server surface from checkRespCode with their own code.
            responseJson = checkRespCode(ApiClient.executeForJson(builder.build()));
        } catch (IOException ioe) {
            LOGGER.error("Got IOException in doPost", ioe);
            throw new ENPurchaseServiceException(ErrorRespCode.SYSTEM_ERROR);
        } catch (TransportException te) {
            LOGGER.error("Got TTransportException in doPost", te);
            throw new ENPurchaseServiceException(ErrorRespCode.SYSTEM_ERROR);
        } catch (JSONException je) {
            LOGGER.error("Got JSONException in doPost", je);
            throw new ENPurchaseServiceException(ErrorRespCode.SYSTEM_ERROR);
        } finally {
            // Log whether the request succeeded
            if (AppGlobals.features().isEnabled(Features.Feature.PRICING_DEBUG_LOGGING, account.getAccount())) {
                // In the finally block, responseJson is still null whenever an exception was
                // thrown, so failed requests are logged as false.
                LOGGER.debug("HTTP POST request: " + postUrl + "\nWas request successful?: " + (null != responseJson), null);
            }
        }

        // Never null on return, because every failure path throws instead.
        return responseJson;
    }

    /**
     * Error Response Codes
     */
    public enum ErrorRespCode {
        /**
         * Server codes are matched to these constants by exact name through valueOf, so they must
         * keep the server's spelling. Unmatched names become UNKNOWN.
         */
        SUCCESS, ALREADY_PREMIUM, PREMIUM_PENDING, TRANSACTION_ID_IN_USE,
        INVALID_RECEIPT, BAD_SKU, INVALID_AUTH,
        SYSTEM_ERROR, SERVICE_UNAVAILABLE,
        NOT_PREMIUM, NOT_EXTENDABLE,
        SUBSCRIPTION_PENDING, UNKNOWN
    }
}

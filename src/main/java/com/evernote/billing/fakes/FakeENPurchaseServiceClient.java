/*
 * Provides an ENPurchaseServiceClient that answers without contacting a server. A pending purchase
 * ID is a random UUID. Completing a purchase returns a JSON object with PURCHASED and SUCCESS and
 * shows a toast saying the account will not be upgraded. Both Amazon receipt methods throw
 * UnsupportedOperationException.
 */
package com.evernote.billing.fakes;

import android.content.Context;
import android.widget.Toast;

import com.amazon.inapp.purchasing.Receipt;
import com.evernote.Evernote;
import com.evernote.billing.Consts;
import com.evernote.billing.ENPurchaseServiceClient;
import com.evernote.billing.ENPurchaseServiceException;
import com.evernote.client.AccountInfo2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ToastUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FakeENPurchaseServiceClient extends ENPurchaseServiceClient {

    protected static final Logger2 LOGGER = Logger2.create(FakeENPurchaseServiceClient.class);

    @Override
    public String invokeGetPendingPurchase(Context context, AccountInfo2 account, String sku) throws ENPurchaseServiceException {
        // A new random ID on every call, so two calls for the same SKU get different IDs.
        return UUID.randomUUID().toString();
    }

    @Override
    public JSONObject invokeCompletePurchase(Context context, AccountInfo2 account, String pendingPurchaseID, String orderID, String signature) throws ENPurchaseServiceException {

        LOGGER.debug("fake: invokeCompletePurchase account = " +account.getUserId() + " sku = " + signature, null);
        // The object carries only purchaseState and responseCode; no other response fields are
        // present.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("purchaseState", Consts.PurchaseState.PURCHASED.name());
            jsonObj.put("responseCode", "SUCCESS");
        } catch (JSONException e) {
            // Putting string values under non-null keys does not fail here; the wrap only
            // satisfies the checked JSONException.
            throw new RuntimeException("JSON EXCEPTION IN FAKE CLIENT", e);
        }

        ToastUtils.show("Fake purchase completed for " + account.getUsername() +
                "! (Account will not be upgraded.)", Toast.LENGTH_LONG);
        return jsonObj;
    }


    @Override
    public JSONObject processAmazonReceipt(Context context, AccountInfo2 account, String userId, Receipt receipt) throws ENPurchaseServiceException, JSONException {
        throw new UnsupportedOperationException("NOT SUPPORTED YET");
    }

    @Override
    public JSONObject processAmazonSavedReceipt(Context context, AccountInfo2 account, String userId) throws ENPurchaseServiceException {
        // Logs the user id only in non-prerelease builds; both paths then throw.
        if (!Evernote.isPrerelease()) {
            LOGGER.debug("Invoke processAmazonSavedReceipt:" + userId, null);
        }
        throw new UnsupportedOperationException("NOT SUPPORTED YET");
    }

}

/*
 * Provides an IInAppBillingService that answers locally without a Play connection. Billing support
 * and purchase consumption report 0. SKU details return one zero-priced JSON entry per requested
 * SKU. The buy intent records the SKU and wraps a PendingIntent for FakeGoogleBillingActivity.
 * getPurchases is unsupported, and asBinder returns null.
 */
package com.evernote.billing.fakes;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.evernote.Evernote;

import java.util.ArrayList;

import org.json.JSONObject;

public class FakeInAppBillingService implements IInAppBillingService {

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String itemType, Bundle skusBundle) throws RemoteException {
        Bundle detailsBundle = new Bundle();
        detailsBundle.putInt("RESPONSE_CODE", 0);
        ArrayList<String> skuList = new ArrayList<String>();
        try {
            // A null ITEM_ID_LIST yields an empty DETAILS_LIST. For example, ["a","b"] gives two
            // JSON strings with productId "a" and "b", each of type subs, price "$0.00", 0 micros,
            // USD.
            ArrayList<String> requestedSkus = skusBundle.getStringArrayList("ITEM_ID_LIST");
            if (requestedSkus != null) {
                for (String skuFromRequest : requestedSkus) {
                    JSONObject obj = new JSONObject();
                    obj.put("productId", skuFromRequest);
                    obj.put("type", "subs");
                    obj.put("price", "$0.00");
                    obj.put("price_amount_micros", 0);
                    obj.put("price_currency_code", "USD");
                    obj.put("title", "Fake Premium");
                    obj.put("description", "Fake description");
                    skuList.add(obj.toString());
                }

            }
        } catch (Throwable t) {
            // Any failure, including a null skusBundle, is rethrown unchecked.
            throw new RuntimeException(t);
        }
        detailsBundle.putStringArrayList("DETAILS_LIST", skuList);
        return detailsBundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String itemType, String continuationToken)
            throws RemoteException {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException {
        Bundle result = new Bundle();
        // Stored statically for FakeGoogleBillingActivity to read when it resumes; a later call
        // overwrites it, so the most recent SKU wins.
        FakeGoogleBillingActivity.sLastRequstedSku = sku;
        result.putInt("RESPONSE_CODE", 0);
        // Built from the application context, so no activity is needed to create the intent.
        result.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(Evernote.getAppContext(),
                        0,
                        new Intent(Evernote.getAppContext(), FakeGoogleBillingActivity.class),
                        Intent.FLAG_ACTIVITY_NEW_TASK));
        return result;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }


}

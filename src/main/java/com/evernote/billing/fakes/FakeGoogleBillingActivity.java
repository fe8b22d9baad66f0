/*
 * Provides an activity, launched through FakeInAppBillingService's buy intent, that returns a
 * successful purchase as soon as it resumes. The purchase JSON is built from fixed values plus the
 * SKU held in sLastRequstedSku. It sets the result to RESULT_OK with that data and a signature,
 * then finishes.
 */
package com.evernote.billing.fakes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class FakeGoogleBillingActivity extends Activity {

    /**
     * Written by getBuyIntent before the intent is handed out. If it is still null, JSONObject.put
     * drops productId from the purchase data.
     */
    static String sLastRequstedSku = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty layout, so nothing visible appears before the activity finishes.
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent response = new Intent();
        response.putExtra("RESPONSE_CODE", 0);
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderId", "12999763169054705758.1371079406387615");
            obj.put("packageName", "com.evernote");
            obj.put("productId", sLastRequstedSku);
            // Wall-clock milliseconds at the moment of resuming.
            obj.put("purchaseTime", System.currentTimeMillis());
            obj.put("purchaseToken", "122333444455555");
            obj.put("developerPayload", "1232189392");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        response.putExtra("INAPP_PURCHASE_DATA", obj.toString());
        response.putExtra("INAPP_DATA_SIGNATURE", "signature");
        // Runs on every resume and finishes at once, so the caller receives the result without
        // user input.
        this.setResult(RESULT_OK, response);
        finish();
    }
}

/*
 * Parses the response body into a PaymentInfoModel with Gson and hands it to the tier carousel
 * activity on the main thread. The activity is held weakly, so a response arriving after the
 * screen is collected does nothing. Failures are only logged.
 */
package com.evernote.ui;

import android.os.Handler;
import android.os.Looper;

import com.evernote.ui.new_tier.PaymentInfoModel;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import lib.core.http.callback.HttpCallback;
import logging.Logger;

/**
 * Hands the purchase page's display data to the tier screen and the pages waiting for it.
 */
public class PaymentInfoCallback implements HttpCallback {

    private static final Logger LOG = Logger.getLogger(PaymentInfoCallback.class);

    private final WeakReference<NewTierCarouselActivity> activityRef;

    public PaymentInfoCallback(NewTierCarouselActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onFailure(int code, String response) {
        LOG.error("LoadAndroidDisplayData failed: " + code + " " + response, null);
    }

    @Override
    public void onSuccess(int code, String response) {
        final PaymentInfoModel model;
        try {
            // Malformed JSON makes Gson throw and the response is dropped; an empty body gives
            // null, which the check below filters out.
            model = new Gson().fromJson(response, PaymentInfoModel.class);
        } catch (RuntimeException e) {
            LOG.error("LoadAndroidDisplayData: bad body", e);
            return;
        }
        // Posting to the main looper updates the activity's field and listeners on the UI thread,
        // whatever thread delivers this callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NewTierCarouselActivity activity = activityRef.get();
                if (activity != null && model != null) {
                    activity.paymentInfoModel = model;
                    activity.tierListeners.onPaymentInfoReceived(model);
                }
            }
        });
    }
}

package com.obnevio.wallet;

import android.app.Activity;

import com.evernote.payment.PaymentManager;

import org.json.JSONObject;

/**
 * Stand-in for the Alipay SDK's payment task (it would hand the order's payment info to the
 * Alipay app on a worker thread). The Alipay SDK is not available here: running it pays nothing,
 * and the order stays unpaid.
 */
public final class AlipayTask implements Runnable {

    private final PaymentManager paymentManager;
    private final Activity activity;
    private final JSONObject payInfo;

    public AlipayTask(PaymentManager paymentManager, Activity activity, JSONObject payInfo) {
        this.paymentManager = paymentManager;
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
    }
}

package com.evernote.payment;

import android.app.Activity;

import com.evernote.client.AccountInfo2;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * The payment settings of the account. Payments are a stand-in in this build (see
 * {@link PaymentManager}), so no setting turns the new payment screen on.
 */
final class PaymentConfigCallable implements Callable<JSONObject> {
    private final WeakReference<Activity> activityRef;
    private final AccountInfo2 accountInfo;

    PaymentConfigCallable(WeakReference<Activity> activityRef, AccountInfo2 accountInfo) {
        this.activityRef = activityRef;
        this.accountInfo = accountInfo;
    }

    @Override
    public JSONObject call() {
        return new JSONObject();
    }
}

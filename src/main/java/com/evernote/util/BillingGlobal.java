package com.evernote.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.evernote.ServiceBinder;
import com.evernote.billing.ENPurchaseServiceClient;

/**
 * The billing services the app talks to: the binder used to reach the store's billing service, the
 * client of the app's purchase service, and the store interface behind a bound binder.
 */
public class BillingGlobal {

    public static final BillingGlobal INSTANCE = new BillingGlobal();

    protected ServiceBinder mServiceBinder;
    protected ENPurchaseServiceClient mPurchaseServiceClient;

    protected BillingGlobal() {
    }

    public synchronized void init() {
        mServiceBinder = new ServiceBinder() {
            @Override
            public boolean bindService(Context context, Intent service, ServiceConnection conn, int flags) {
                return context.bindService(service, conn, flags);
            }
        };
        mPurchaseServiceClient = new ENPurchaseServiceClient();
    }

    public synchronized ServiceBinder serviceBinder() {
        if (mServiceBinder == null) {
            init();
        }
        return mServiceBinder;
    }

    public synchronized ENPurchaseServiceClient purchaseClient() {
        if (mPurchaseServiceClient == null) {
            init();
        }
        return mPurchaseServiceClient;
    }

    public IInAppBillingService locateGoogleInAppBillingService(IBinder bindService) {
        return IInAppBillingService.Stub.asInterface(bindService);
    }
}

/*
 * Provides a singleton BillingGlobal that installs the fake service binder and fake
 * purchase-service client, and returns a fake in-app billing service for any binder.
 */
package com.evernote.billing.fakes;

import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.evernote.util.BillingGlobal;

public class FakeBillingGlobal extends BillingGlobal {

    public static final BillingGlobal INSTANCE = new FakeBillingGlobal();

    private FakeBillingGlobal() {
    }
    
    @Override
    public synchronized void init() {
        // The base init runs first, so these assignments override whatever values it set for these
        // fields.
        super.init();
        mServiceBinder = new FakeServiceBinderImpl();
        mPurchaseServiceClient = new FakeENPurchaseServiceClient();
    }

    @Override
    public IInAppBillingService locateGoogleInAppBillingService(IBinder bindService) {
        return new FakeInAppBillingService();
    }

}

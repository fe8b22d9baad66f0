/*
 * Provides a ServiceBinder that fakes a connection for the Play billing bind action and binds
 * every other intent through the given context.
 */
package com.evernote.billing.fakes;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.evernote.ServiceBinder;

public class FakeServiceBinderImpl implements ServiceBinder {
    
    private Handler mHandler = new Handler(Looper.getMainLooper());    

    @Override
    public boolean bindService(Context context, Intent service, final ServiceConnection conn, int flags) {
        String actionString = service.getAction();
        // Comparing against the constant means a null action falls through to the real bind.
        if("com.android.vending.billing.InAppBillingService.BIND".equals(actionString)) {
            // Posted to the main looper rather than called directly, so onServiceConnected arrives
            // after bindService has returned true, as a real bind's callback would.
            mHandler.post(new Runnable() {                
                @Override
                public void run() {
                    // Both the component name and the binder are null.
                    conn.onServiceConnected(null, null);
                }
            });
            return true;            
        }
        return context.bindService(service, conn, flags);
    }

}

/*
 * Hosts the account Authenticator: onCreate builds it with this service as its context and onBind
 * returns its binder, so onCreate must run before any bind.
 */
package com.evernote.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Exposes the account authenticator through its binder */
public class AuthenticationService extends Service {
    private Authenticator authenticator;
    
    public AuthenticationService() {
        super();
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
    
    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }
}

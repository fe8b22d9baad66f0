package com.evernote;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/** Binds to services; billing code binds through it so that tests can answer the binds. */
public interface ServiceBinder {
    boolean bindService(Context context, Intent service, ServiceConnection conn, int flags);
}

package com.evernote.messages;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.obnevio.login.AppGlobals;

/** Push messages through Google's cloud messaging, which needs Google Play services. */
public final class EvernoteGCM {
    private static final EvernoteGCM INSTANCE = new EvernoteGCM();

    private EvernoteGCM() {
    }

    public static EvernoteGCM getInstance() {
        return INSTANCE;
    }

    /** True when Google Play services are usable on this device. */
    public boolean isGcmAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppGlobals.getAppContext())
                == ConnectionResult.SUCCESS;
    }
}

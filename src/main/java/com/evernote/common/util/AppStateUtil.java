package com.evernote.common.util;

import android.content.Context;

import com.obnevio.login.AppGlobals;

/** How far the app got with starting in this process. */
public final class AppStateUtil {
    private AppStateUtil() {
    }

    /** The app's globals are set up. */
    public static boolean isInitialized(Context context) {
        try {
            AppGlobals.ensureInitialized();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Someone is signed in, so there is an account to work for. */
    public static boolean isReady(Context context) {
        return AppGlobals.accountManager().isLoggedIn();
    }
}

/*
 * Static helper that decides from the current account whether a password still has to be set up.
 */
package com.evernote.ui.landing;

import android.text.TextUtils;

import com.evernote.client.Account;
import com.obnevio.login.AppGlobals;

public final class LandingUtils {
    public static final int DEFAULT_STATE = 0;

    static {
        // result is not used here
        AppGlobals.getLogger();
    }

    public static boolean isPasswordSetupNeeded() {
        Account account = AppGlobals.getAccountManager().getAccount();
        // True only for a valid account whose user has an empty username but a non-empty bound
        // mobile number; TextUtils.isEmpty treats null as empty.
        return account.isValid() && TextUtils.isEmpty(account.getUser().getUsername())
                && !TextUtils.isEmpty(account.getUser().getUserBindedMobile());
    }
}

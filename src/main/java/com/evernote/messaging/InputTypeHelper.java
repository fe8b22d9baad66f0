package com.evernote.messaging;

import android.content.Context;
import android.os.Bundle;
import android.os.UserManager;

import com.evernote.client.Account;
import com.obnevio.login.AppGlobals;

/**
 * Whether work chat (the business's messaging) can be offered here.
 */
public final class InputTypeHelper {

    private InputTypeHelper() {
    }

    /** The signed-in account has work chat switched on. */
    public static boolean isSupported(Context context) {
        if (!AppGlobals.getAccountManager().isLoggedIn()) {
            return false;
        }
        Account account = AppGlobals.getAccountManager().getAccount();
        return account != null && account.getSettings().workChat.isEnabled();
    }

    /** The device's administrator set restrictions for the app (a managed configuration). */
    public static boolean isRestricted(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (userManager == null) {
            return false;
        }
        Bundle restrictions = userManager.getApplicationRestrictions(context.getPackageName());
        return restrictions != null && !restrictions.isEmpty();
    }
}

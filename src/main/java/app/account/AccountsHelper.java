/*
 * Lazily creates one shared helper and builds an Android account of type "com.obnevio" for a
 * username, along with a bundle that holds the user id as text.
 */
package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import logging.Logger;
import com.obnevio.login.AppGlobals;

public final class AccountsHelper {

    private static final Logger log = AppGlobals.getLogger();
    private static AccountsHelper instance;

    private AccountsHelper() {
        AccountManager.get(AppGlobals.getApplication());
    }

    /**
     * The account is built from the username, and the id is stored in the bundle as a decimal
     * string under "userId".
     */
    public static void addAccount(int userId, String username) {
        {
            Account account = null;
            // The Android Account constructor rejects an empty name or type. If it throws, the
            // username and message are logged, and account stays null so the method returns early.
            try {
                account = new Account(username, "com.obnevio");
            } catch (Exception e) {
                log.info("username is " + username +", AccountsHelper.addAccount() Exception Msg "+e.getMessage());
                e.printStackTrace();
            }
            if(account == null){
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("userId", String.valueOf(userId));
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static AccountsHelper getInstance() {
        if (instance == null) {
            instance = new AccountsHelper();
        }
        return instance;
    }

}

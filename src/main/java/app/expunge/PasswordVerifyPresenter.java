/*
 * Checks the login id and password entered on the password screen during account deletion and, if
 * both pass, asks the background service to reauthenticate the matching account. reauthenticate
 * runs its checks in order: network, non-null login id, login id format, then password. It stops
 * at the first failure and shows an error on the view. It then searches the accounts held by the
 * account manager for one whose username, email or phone number equals the login id. The outcome
 * of reauthentication is not returned here, because the work is handed off through an intent.
 */
package app.expunge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import account.LoginUtils;

import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.ui.expungeuser.fragment.VerifyPasswordFragment;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import callbacks.VerifyPasswordCallbacks;

import java.util.Iterator;

public final class PasswordVerifyPresenter {
    private Context context;
    private VerifyPasswordCallbacks view;

    public PasswordVerifyPresenter(Context context, VerifyPasswordCallbacks callbacks) {
        this.context = context;
        this.view = callbacks;
    }

    public final void reauthenticate() {
        if (LoginUtils.isNetworkUnavailable(this.context)) {
            ((VerifyPasswordFragment) this.view).showError(R.string.network_is_unreachable, 5);
            return;
        }
        String username = ((VerifyPasswordFragment) this.view).getUserNameText();
        if (username == null) {
            ((VerifyPasswordFragment) this.view).showError(R.string.invalid_username, 5);
            return;
        }
        // validateLoginId returns a code. A value of 1 is accepted, 2 selects the invalid-username
        // message, 3 the invalid-email message, and any other value the invalid-account message.
        int failureMessage = R.string.invalid_username;
        boolean isValid = false;
        int type = LoginUtils.validateLoginId(username);
        if (type == 2) {
            failureMessage = R.string.invalid_username;
        } else {
            if (type == 3) {
                failureMessage = R.string.invalid_email;
            } else {
                if (type == 1) {
                    isValid = true;
                } else {
                    failureMessage = R.string.invalid_account;
                }
            }
        }
        if (!isValid) {
            ((VerifyPasswordFragment) this.view).showError(failureMessage, 5);
            return;
        }
        String password = ((VerifyPasswordFragment) this.view).getPassword();
        if (LoginUtils.validatePassword(password, password) != 1) {
            ((VerifyPasswordFragment) this.view).showError(R.string.expunge_user_invalid_password, 5);
            return;
        }
        // Find the signed-in account that matches the entered login id
        Account account = null;
        // The first matching account in iteration order wins, so if several accounts match, only
        // the earliest is reauthenticated.
        Iterator<Account> it = AppGlobals.getAccountManager().getAccounts().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Account account2 = it.next();
            String usernameL = account2.getUser().phoneNumber();
            boolean found = TextUtils.equals(account2.getUser().getUsername(), username) || TextUtils.equals(account2.getUser().getEmail(), username);
            // A phone match requires the entered login id to equal the stored number exactly.
            // An empty stored number never matches.
            if (found || (!TextUtils.isEmpty(usernameL) && TextUtils.equals(usernameL, username))) {
                account = account2;
                break;
            }
        }
        // No match means the login id belongs to none of the accounts the account manager holds.
        // This error uses display mode 6 instead of the 5 used by the other errors here.
        if (account == null) {
            ((VerifyPasswordFragment) this.view).showError(R.string.expunge_user_current_account_only, 6);
            return;
        }
        // Only the user id, login id and password carry values. Every third-party token extra is
        // null, port is 0 and clear_prefs is false.
        Intent reauthIntent = new Intent("com.obnevio.action.REAUTHENTICATE_FOR_EXPUNGE_USER");
        reauthIntent.putExtra("clear_prefs", false);
        reauthIntent.putExtra("userid", account.getUserId());
        reauthIntent.putExtra("username", username);
        reauthIntent.putExtra("password", password);
        reauthIntent.putExtra("token_payload", (String) null);
        reauthIntent.putExtra("bob_auth_token", (String) null);
        reauthIntent.putExtra("wechat_auth_token", (String) null);
        reauthIntent.putExtra("cmic_auth_token", (String) null);
        reauthIntent.putExtra("yx_auth_token", (String) null);
        reauthIntent.putExtra("port", 0);
        EvernoteService.submitWork(reauthIntent);
    }
}

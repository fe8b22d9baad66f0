package emails;

import android.text.TextUtils;

import com.evernote.client.Account;
import com.obnevio.login.AppGlobals;

/**
 * The email addresses of the accounts known on this device, offered when signing up.
 */
public final class EmailAccountStore {

    private static final EmailAccountStore INSTANCE = new EmailAccountStore();

    private EmailAccountStore() {
    }

    public static EmailAccountStore getInstance() {
        return INSTANCE;
    }

    /** The addresses joined by commas; empty when no account has one. */
    public String getEmailAddresses() {
        StringBuilder addresses = new StringBuilder();
        for (Account account : AppGlobals.accountManager().getAccountsIterable()) {
            String email = account.getInfo().getEmail();
            if (!TextUtils.isEmpty(email)) {
                if (addresses.length() > 0) {
                    addresses.append(',');
                }
                addresses.append(email);
            }
        }
        return addresses.toString();
    }
}

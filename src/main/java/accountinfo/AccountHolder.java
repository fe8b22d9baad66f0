package accountinfo;

import com.evernote.client.Account;
import com.obnevio.login.AppGlobals;

/**
 * Hands out the signed-in account to the sign-in screens, which offer its user name first.
 */
public final class AccountHolder {
    private static final AccountHolder INSTANCE = new AccountHolder();

    private AccountHolder() {
    }

    public static AccountHolder getInstance() {
        return INSTANCE;
    }

    /** The current account, or an empty one when nobody is signed in. */
    public Holder getAccount() {
        return new Holder(AppGlobals.INSTANCE.getAccountStateFlow().getValue());
    }

    /** An account as the sign-in screens see it: its user name. */
    public static final class Holder {
        private final Account account;

        Holder(Account account) {
            this.account = account;
        }

        /** The account's user name; null when there is no account. */
        public String getName() {
            return account == null ? null : account.getUser().getUsername();
        }
    }
}

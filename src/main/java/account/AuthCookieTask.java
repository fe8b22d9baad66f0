package account;

import com.evernote.client.Account;

/** Sets the account's auth cookie on the service URL, blocking until it shows up. */
final class AuthCookieTask implements Runnable {

    private final AuthCookieManager owner;
    private final Account account;

    AuthCookieTask(AuthCookieManager owner, Account account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void run() {
        try {
            AuthCookieManager.setAuthCookieSynchronous2(owner, "setAuthCookieAsync", null, account);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

package app.login2;

import app.auth.AccountResponse;
import app.login.BootstrapManager;

import com.evernote.client.EvernoteSession;

/**
 * Static helper. It is also instantiated as a field and called through that instance.
 */
public final class AccountChecker {

    /**
     * 校验邮箱或手机号是否注册过
     * @param identity
     */
    public static void fetchAccount(final String identity, final LoginStatusListener listener) {
        BootstrapManager bootManager = BootstrapManager.getInstance();
        bootManager.getBootstrapInfoWrapper().getClass();
        // The query runs on the wa scheduler, and its result is delivered on the na scheduler.
        // Errors go to io.reactivex.internal.functions.Functions.ERROR_CONSUMER, so the listener only sees successful responses.
        EvernoteSession.AccountInfo.queryAccount(identity).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {

            @Override
            public final void accept(Object object) throws Exception {
                final AccountResponse userAuth = (AccountResponse) object;
                listener.onAccountInfo(userAuth);
            }
        }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER);
    }
}

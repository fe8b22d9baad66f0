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
        // A failed lookup goes to the listener's onError.
        EvernoteSession.AccountInfo.queryAccount(identity).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {

            @Override
            public final void accept(Object object) throws Exception {
                final AccountResponse userAuth = (AccountResponse) object;
                listener.onAccountInfo(userAuth);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {

            @Override
            public final void accept(Throwable throwable) throws Exception {
                listener.onError(throwable);
            }
        });
    }
}

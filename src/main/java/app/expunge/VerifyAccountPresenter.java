/*
 * Starts account-deletion verification from the entered login id. After network and format checks,
 * it looks up the account's login status, and AccountLookupConsumer or LookupErrorConsumer then
 * updates the view. The lookup needs bootstrap account info, which comes from the BootstrapManager
 * cache when present and is otherwise fetched. FirstItemMapper turns a missing fetched result into
 * an error. view is package-visible because those consumers read it.
 */
package app.expunge;

import android.content.Context;

import account.LoginUtils;

import app.login.BootstrapManager;

import com.evernote.client.EvernoteService;
import com.evernote.client.EvernoteSession;
import com.evernote.ui.expungeuser.fragment.VerifyAccountFragment;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import callbacks.VerifyAccountCallbacks;

import io.reactivex.Single;

public final class VerifyAccountPresenter {
    private Context context;
    VerifyAccountCallbacks view;

    public VerifyAccountPresenter(Context context, VerifyAccountCallbacks callbacks) {
        this.context = context;
        this.view = callbacks;
    }

    public final void verify() {
        if (LoginUtils.isNetworkUnavailable(this.context)) {
            ((VerifyAccountFragment) this.view).showError(R.string.network_is_unreachable, 5);
            return;
        }
        String username = ((VerifyAccountFragment) this.view).getUserName();
        // Only code 1 passes. Unlike the password screen, every rejected format gets the same
        // invalid-account message.
        boolean isValid = LoginUtils.validateLoginId(username) == 1;
        if (!isValid) {
            ((VerifyAccountFragment) this.view).showError(R.string.invalid_account, 5);
            return;
        }
        // Use the cached bootstrap info if present, otherwise fetch it
        EvernoteSession.AccountInfo cachedInfo = BootstrapManager.getInstance().getBootstrapInfoWrapper();
        Single oldMaybe;
        if (cachedInfo != null) {
            oldMaybe = io.reactivex.Single.just(cachedInfo);
        } else {
            io.reactivex.Maybe netMaybe = EvernoteService.getBootstrapInfo(AppGlobals.getApplication(), null, null).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            oldMaybe = netMaybe.flatMapSingle(new FirstItemMapper());
        }
        // The lookup runs off the main thread, and results and errors are delivered on the main
        // thread, where the consumers update the fragment.
        oldMaybe.flatMap(new UserLookupMapper(username)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new AccountLookupConsumer(this, username), new LookupErrorConsumer(this));
    }
}

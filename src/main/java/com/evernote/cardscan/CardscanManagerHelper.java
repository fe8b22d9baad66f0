/*
 * Builds CardscanManager instances for an account and starts background card-scanning refreshes.
 * create gives each manager a preference file named after the user id and a date provider that
 * fetches the card scanning end date from the user store and caches it for 20 seconds.
 * startSocialSearch authenticates and then starts a refresh before passing the result on, and the
 * receiver starts a refresh after a successful login broadcast. Each call to create builds a new
 * manager, so managers for one user have in common the preference file but not the provider's
 * cache.
 */
package com.evernote.cardscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.cardscan.linkedin.LinkedInErrorInfo;
import com.evernote.cardscan.socialsearch.SocialSearchManager;
import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.edam.errors.ErrorCode;
import com.evernote.edam.errors.UserException;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;

import shared.helpers.common.text.ErrorLogger;

public final class CardscanManagerHelper {

    protected static final Logger2 LOG;

    static {
        String simpleName = CardscanManagerHelper.class.getSimpleName();
        LOG = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * Only static members are used; any attempt to instantiate throws.
     */
    private CardscanManagerHelper() {
        throw new UnsupportedOperationException();
    }

    public static CardscanManager create(@NonNull Context context, Account account) {
        // Opened from the application context; user id 123 gives the file name
        // "123_cardscan_lib.pref".
        final SharedPreferences sp = Evernote.getAppContext().getSharedPreferences(account.getUserId() + "_cardscan_lib.pref", Context.MODE_PRIVATE);
        final CardScanDateProvider dateProvider = new CardScanDateProvider() {
            // Starts at 0, which is what callers get on failures before any fetch has succeeded.
            private long cachedEndDate;
            private long lastCheckTime;

            // Synchronized so that concurrent callers within the same window share one fetch and
            // one cached value.
            @Override
            public synchronized long getEndDate() {
                long now = System.currentTimeMillis();
                // Within 20000 ms of the last check the cached value is returned: checked at time
                // t, a call at t+19 s gets the cache and one at t+21 s fetches again.
                if (now - lastCheckTime < 1000 * 20) {
                    return cachedEndDate;
                }
                // Updated before the fetch, so a failed or logged-out check also holds off retries
                // for 20 seconds.
                lastCheckTime = now;
                if (!account.isLoggedIn()) {
                    LOG.error("account not logged in", null);
                    // Returns 0 without clearing the cache, so calls in the next 20 seconds may
                    // still return an earlier end date.
                    return 0;
                }

                try {
                    cachedEndDate = EvernoteService.getUserStoreClient(account).getUserCardScanningEndDate();
                } catch (UserException e) {
                    // A reached quota is only a warning; on this and every other failure the
                    // previous cached value is returned.
                    if (e.getErrorCode() == ErrorCode.QUOTA_REACHED) {
                        LOG.warn("Free business card scanning disabled", null);
                    } else {
                        LOG.error("Couldn't fetch card scanning end date", e);
                    }
                } catch (Throwable e) {
                    LOG.error("Couldn't fetch card scanning end date", e);
                }
                return cachedEndDate;
            }
        };

        return new CardscanManager(context, account.getInfo().debugInfo(), account.getInfo().getUserProfile(), sp, dateProvider);
    }

    public static void startSocialSearch(@NonNull Context context, @NonNull Account account, String authCode, SocialSearchManager.AuthListener listener) {
        // With a logged-out account it returns without calling the listener.
        if (!account.isLoggedIn()) {
            LOG.error("Account not logged in", null);
            return;
        }

        final CardscanManager manager = create(context, account);
        manager.getSocialSearchManager().authenticate(authCode, new SocialSearchManager.AuthListener() {

            @Override
            public void onAuthResult(boolean validCards, LinkedInErrorInfo errorInfo) {
                // The refresh starts before the caller's listener runs, whatever validCards or the
                // error info say.
                new CardscanRefreshThread(manager).start();
                listener.onAuthResult(validCards, errorInfo);
            }
        });
    }

    /**
     * Starts a card scanning refresh when a login succeeds.
     */
    public static final class CardscanManagerHelperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the login-result action with status 1 and a known account; a missing
            // user id extra looks up account 0.
            if ("com.obnevio.action.LOGIN_RESULT".equals(intent.getAction())) {
                final int status = intent.getIntExtra("status", 0);
                final Account account = AppGlobals.accountManager().getAccount(intent.getIntExtra("userid", 0));
                if (status == 1 && account != null) {
                    final CardscanManager manager = CardscanManagerHelper.create(context, account);
                    new CardscanRefreshThread(manager).start();
                }
            }
        }
    }
}

/*
 * Manages the web-view cookie that carries an account's auth token. The cookie value is "auth="
 * plus the token. The check compares what CookieManager holds for a URL against that value, or
 * looks for the token inside it. The synchronous setter works out a URL, falling back to the
 * scheme and host of the account's service URL. It returns early if the cookie is already present;
 * otherwise it writes and flushes the cookie, then polls for up to three seconds before throwing.
 * setAuthCookieAsync and syncCookies wrap the work in a Completable that runs in the background,
 * delivers on the main thread and turns errors into completion.
 */
package account;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;

import logging.Logger;
import com.evernote.client.Account;
import com.obnevio.login.AppGlobals;
import functions.ErrorPredicate;
import helpers.Predicates;
import mainthread.MainSchedulers;
import io.reactivex.Completable;
import io.reactivex.Scheduler;
import schedulers.WorkerSchedulers;

public final class AuthCookieManager {

  protected static final Logger log = AppGlobals.getLogger();

  /**
   * Returns false without touching CookieManager when the URL is empty or the account is invalid,
   * and also returns false when anything inside throws, since the exception is only logged; the
   * owner argument is not read.
   */
  private static boolean isAuthCookieSet2(@NonNull final AuthCookieManager owner, @NonNull final Account accountInfo_, String urlArg_) {
    boolean result_ = false;
    if (!TextUtils.isEmpty(urlArg_) && accountInfo_.isValid()) {
      try {
        final CookieManager manager_ = CookieManager.getInstance();
        // Initialises the legacy sync manager with the application before any cookie is read.
        CookieSyncManager.createInstance(AppGlobals.getApplication());
        final String cookie_ = manager_.getCookie(urlArg_);
        final String authValue_ = authCookieValue(accountInfo_);
        final String token_ = accountInfo_.getUser().getAuthToken();
        // Two ways to match, for token "abc": a cookie string equal to "auth=abc", or one that
        // merely contains "abc", such as "lang=en; auth=abc"; a null or empty cookie string is
        // false. An empty token makes authCookieValue throw above, which the catch turns into
        // false.
        result_ = !TextUtils.isEmpty(cookie_) && (cookie_.equals(authValue_) || token_ != null && cookie_.contains(token_));
        if (AppGlobals.isProdBuild()) {
          log.debug("isAuthCookieSet()::done checking cookies and isAuthSet return value = " + result_);
        }
      } catch (final Exception e) {
        log.error("isAuthCookieSet()::exception thrown: ", e);
      }
    }

    return result_;
  }

  /**
   * Precondition: the account must be valid, or a RuntimeException is thrown. Every exception is
   * logged and rethrown, so callers see the failure. It sleeps for up to three seconds, so it has
   * to run off the main thread.
   */
  static void setAuthCookieSynchronous2(AuthCookieManager owner, String caller_, String urlArg_, final Account accountInfo_) throws Exception {
    try {
      log.debug("setAuthCookieSynchronous()::called from " + caller_);
      if (!accountInfo_.isValid()) {
        log.error("setAuthCookieSynchronous()::accountInfo is null; aborting setting");
        throw new RuntimeException("setAuthCookieSynchronous()::accountInfo is null");
      }

      String urlFinal_ = urlArg_;
      // Built before the URL is resolved, so an empty token fails fast through authCookieValue
      // before any cookie is written; the Secure and HttpOnly attributes are appended to the
      // value.
      String cookieContentFinal_ = authCookieValue(accountInfo_) + "; Secure; HttpOnly";
      if (TextUtils.isEmpty(urlArg_)) {
        urlFinal_ = null;
        log.debug("setAuthCookieSynchronous()::passed url was empty so using default service scheme + host");
        final String serviceUrl_ = !accountInfo_.isValid() ? null : accountInfo_.getUser().getServiceUrl();
        if (!TextUtils.isEmpty(serviceUrl_)) {
          final Uri serviceUri_ = Uri.parse(serviceUrl_);
          final StringBuilder urlBuilder_ = new StringBuilder();
          urlBuilder_.append(serviceUri_.getScheme());
          urlBuilder_.append("://");
          urlBuilder_.append(serviceUri_.getHost());
          urlFinal_ = urlBuilder_.toString();
        }

        if (TextUtils.isEmpty(urlFinal_)) {
          log.debug("setAuthCookieSynchronous()::passed url was empty, account probably not logged in, url is still empty");
          // Returning here ends the call quietly with no cookie set and no error, unlike the
          // invalid-account case.
          return;
        }
      }

      if (isAuthCookieSet2(owner, accountInfo_, urlFinal_)) {
        log.debug("setAuthCookieSynchronous()::auth cookie is already set, returning immediately");
        return;
      } else {
        final CookieManager cookieManager_ = CookieManager.getInstance();
        CookieSyncManager.createInstance(AppGlobals.getApplication());
        cookieManager_.setAcceptCookie(true);
        cookieManager_.setCookie(urlFinal_, cookieContentFinal_);
        // Flushes the new cookie to storage before polling starts checking for it.
        cookieManager_.flush();
        long totalTime = 0L;
        long maxSleepTimeFinal_ = 3000;
        // A budget of 3000 ms in 100 ms steps allows at most 30 sleeps and checks.
        long sleepIntervalFinal_ = 100;
        // Poll until the cookie shows up or the time budget runs out
        while (totalTime < maxSleepTimeFinal_) {
          Thread.sleep(sleepIntervalFinal_);
          totalTime += sleepIntervalFinal_;
          if (isAuthCookieSet2(owner, accountInfo_, urlFinal_)) {
            log.debug("setAuthCookieSynchronous()::cookie is set after sleeping " + totalTime + " ms");
            break;
          }
        }

        // The final check decides the outcome whether the loop broke early or ran out of time;
        // throwing here makes a wrapping Completable fail.
        if (isAuthCookieSet2(owner, accountInfo_, urlFinal_)) {
          return;
        } else {
          log.error("setAuthCookieSynchronous()::cookie still unset at end of method");
          throw new RuntimeException("setAuthCookieSynchronous()::cookie still unset at end of method");
        }
      }
    } catch (final Exception e) {
      log.error("setAuthCookieSynchronous()::exception thrown: ", e);
      throw e;
    }
  }

  /**
   * Clears cookies by posting a ClearCookiesTask to the main thread, so the clearing happens after
   * this returns; failures are logged, not thrown.
   */
  public static void removeAllCookies(@NonNull String callingMethodArg) {
    log.debug("removeAllCookies - caller = " + callingMethodArg);

    AppGlobals.isProdBuild();

    try {
      final CookieManager cookieManager = CookieManager.getInstance();
      CookieSyncManager.createInstance(AppGlobals.getApplication());
      ThreadUtils.runOnMainThread(new ClearCookiesTask(cookieManager, false));
    } catch (final Exception e) {
      log.error("removeAllCookies - exception thrown removing cookies: ", e);
    }
  }

  @NonNull
  public static String authCookieValue(@NonNull Account accountInfo) {
    // Throws IllegalStateException for a null or empty token; a token "t1" gives "auth=t1".
    String accountInfoTokenNotNull = accountInfo.getUser().getAuthToken();
    if (TextUtils.isEmpty(accountInfoTokenNotNull)) {
      throw new IllegalStateException("The auth token for the account " + accountInfo + " shouldn't be empty");
    }
    return "auth=" + accountInfoTokenNotNull;
  }

  /**
   * An invalid account gives an empty Completable that completes at once. Otherwise the chain is
   * built from operator classes: AuthCookieTask subscribed on the background scheduler and
   * observed on the main thread. Errors accepted by the default predicate become completion, and
   * any others still reach the subscriber. A null background scheduler throws NullPointerException
   * right away.
   */
  public final Completable setAuthCookieAsync(@NonNull Account accountInfo_) {

    Completable complete_;
    if (!accountInfo_.isValid()) {
      complete_ = io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE;
    } else {
      Completable chain_ = new io.reactivex.internal.operators.completable.CompletableFromRunnable(new AuthCookieTask(this, accountInfo_));
      complete_ = chain_;
      Scheduler scheduler_ = WorkerSchedulers.background();
      if (scheduler_ == null) {
        throw new NullPointerException("scheduler is null");
      }
      chain_ = new io.reactivex.internal.operators.completable.CompletableSubscribeOn(chain_, scheduler_);
      complete_ = chain_;
      final Scheduler scheduler_2 = MainSchedulers.mainThread();
      chain_ = new io.reactivex.internal.operators.completable.CompletableObserveOn(chain_, scheduler_2);
      final ErrorPredicate predicate_ = Predicates.defaultPredicate();
      chain_ = new io.reactivex.internal.operators.completable.CompletableOnErrorComplete(chain_, predicate_);
      complete_ = chain_;
    }

    return complete_;
  }

  /** Whether the web views hold the account's auth cookie for its service. */
  public final boolean isAuthCookieSet(@NonNull Account account) {
    // Checks against the account's service URL; an invalid account passes null and so gets false.
    return isAuthCookieSet2(this, account, account.isValid() ? account.getUser().getServiceUrl() : null);
  }

  /** Sets the account's auth cookie (for the given URL, or the account's service) before the web page loads. */
  public final Completable syncCookies(String caller, String url, @NonNull Account account) {
    // Runs the synchronous setter on the io scheduler and delivers on the main thread.
    // onErrorComplete swallows every error, so a subscriber cannot tell a failed cookie write from
    // a successful one.
    return Completable.fromAction(() -> setAuthCookieSynchronous2(this, caller, url, account))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .onErrorComplete();
  }
}

package account;

import android.webkit.CookieManager;

/** Removes the WebView cookies (only the session ones when asked) and flushes the store. */
final class ClearCookiesTask implements Runnable {

    private final CookieManager cookieManager;
    private final boolean sessionOnly;

    ClearCookiesTask(CookieManager cookieManager, boolean sessionOnly) {
        this.cookieManager = cookieManager;
        this.sessionOnly = sessionOnly;
    }

    @Override
    public void run() {
        if (sessionOnly) {
            cookieManager.removeSessionCookies(null);
        } else {
            cookieManager.removeAllCookies(null);
        }
        cookieManager.flush();
    }
}

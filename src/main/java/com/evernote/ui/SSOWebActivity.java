/*
 * Provides the shared base for a web-based sign-in screen. It clears cookies, sets up a web view
 * with JavaScript on and caching off, and asks the subclass to load its login page. Every URL the
 * page navigates to is offered to the subclass's handleAuthUrl, which decides whether to consume
 * it, while load progress and errors drive the progress bar and a page-load error dialog. Posted
 * and callback code checks mbIsExited under the shared lock before touching views, and onDestroy
 * tears down the web view while holding that same lock. Two dialogs are built here: a page-load
 * error that closes the screen and an access error whose Try again reloads the login page.
 */
package com.evernote.ui;

import shared.helpers.common.text.ErrorLogger;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evernote.api.sharing.FileSharingAppAdapter;
import com.evernote.shared.base.core.logging.Logger2;
import core.ServiceRegistry;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.obnevio.verse.R;

public abstract class SSOWebActivity extends BetterFragmentActivity {
    protected static final Logger2 LOGGER = Logger2.forClass(SSOWebActivity.class);
    /**
     * Below 100 the bar is shown with the current value; at 100 or more it is hidden (8 is GONE).
     * Exceptions are logged rather than thrown, so a progress update cannot crash the screen.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                SSOWebActivity.LOGGER.debug("onProgressChanged()" + newProgress, null);
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    SSOWebActivity.this.progressBar.setVisibility(8);
                } else {
                    SSOWebActivity.this.progressBar.setVisibility(0);
                    SSOWebActivity.this.progressBar.setProgress(newProgress);
                }
            } catch (Exception ex) {
                SSOWebActivity.LOGGER.error("onProgressChanged", ex);
            }
        }
    };
    /**
     * Shared with subclasses and held around mbIsExited checks and around the whole of onDestroy,
     * so a callback's check cannot interleave with teardown.
     */
    protected final Object lock = new Object();
    protected ProgressBar progressBar;
    /**
     * Bound to the main looper so worker threads, such as the subclass's session thread, can post
     * UI work to it.
     */
    protected Handler uiHandler = new Handler(Looper.getMainLooper());
    protected WebView webView;

    /**
     * Used by both error callbacks: hides the bar and shows the page-load error dialog (id 2),
     * skipped once the activity has exited.
     */
    static void showPageLoadError(SSOWebActivity ssoWebActivity) {
        synchronized (ssoWebActivity.lock) {
            if (!ssoWebActivity.mbIsExited) {
                ssoWebActivity.progressBar.setVisibility(8);
                ssoWebActivity.betterShowDialog(2);
            }
        }
    }

    /**
     * Subclass hook for each URL the web view would load; true means the subclass handled it and
     * the load is cancelled.
     */
    abstract boolean handleAuthUrl(String str);

    /**
     * Subclass hook that puts the login page into webView; called at the end of onCreate and again
     * by Try again in the access dialog.
     */
    abstract void loadLoginPage();

    /**
     * Routes the base class's dialog building to onCreateDialog, so ids 2 and 3 are built here.
     */
    @Override
    public Dialog buildDialog(int id) {
        return onCreateDialog(id);
    }

    @Override
    protected Dialog onCreateDialog(int which) {
        switch (which) {
            case 2:
                int i;
                // The message depends on connectivity: offline shows the network-unreachable text,
                // otherwise the generic page-load error text.
                if (DisplayUtils.isOffline(this)) {
                    i = R.string.network_is_unreachable;
                } else {
                    i = R.string.page_load_error_msg;
                }
                return new ENAlertDialogBuilder(this).setTitle(R.string.page_load_error).setMessage(i).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK and cancel both remove the dialog and close the activity; the failed
                        // page is not retried.
                        SSOWebActivity.this.betterRemoveDialog(2);
                        SSOWebActivity.this.finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        SSOWebActivity.this.betterRemoveDialog(2);
                        SSOWebActivity.this.finish();
                    }
                }).create();
            // Access error dialog: Try again removes it and calls loadLoginPage again, while
            // Ignore or cancel remove it and finish.
            case 3:
                return new ENAlertDialogBuilder(this).setTitle(R.string.sso_unable_to_access_title).setMessage(R.string.sso_unable_to_access_mesg).setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        SSOWebActivity.this.betterRemoveDialog(3);
                        SSOWebActivity.this.loadLoginPage();
                    }
                }).setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        SSOWebActivity.this.betterRemoveDialog(3);
                        SSOWebActivity.this.finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        SSOWebActivity.this.betterRemoveDialog(3);
                        SSOWebActivity.this.finish();
                    }
                }).create();
            // Any other id gets no dialog.
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only steps through web history when the previous page's host equals the sharing
        // adapter's service host. If the prior page is on any other host, or no adapter is
        // registered, back falls through to the activity and leaves the screen.
        if (this.webView.canGoBack()) {
            WebBackForwardList historyList = this.webView.copyBackForwardList();
            int currentIndex = historyList.getCurrentIndex();
            if (currentIndex > 0) {
                String previousUrl = historyList.getItemAtIndex(currentIndex - 1).getUrl();
                FileSharingAppAdapter sharingAdaptor = ServiceRegistry.getInstance().getSharingAdapter();
                if (!(sharingAdaptor == null || !TextUtils.equals(Uri.parse(previousUrl).getHost(), sharingAdaptor.getSettings().getServiceHost()))) {
                    this.webView.goBack();
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Session and stored cookies are removed before any page loads, so the sign-in page starts
        // without cookies from an earlier session.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        setContentView(R.layout.web_activity);
        this.webView = (WebView) findViewById(R.id.web_view);
        this.progressBar = (ProgressBar) findViewById(R.id.load_progress);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Cache mode 2 is WebSettings.LOAD_NO_CACHE, so pages are always fetched from the network.
        settings.setCacheMode(2);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        this.webView.setWebViewClient(new WebClientBase() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                // The bar is hidden under the lock, and only if the activity has not exited.
                synchronized (SSOWebActivity.this.lock) {
                    if (!SSOWebActivity.this.mbIsExited) {
                        SSOWebActivity.this.progressBar.setVisibility(8);
                    }
                }
                super.onPageFinished(view, url);
                // After 500 ms, forces a fresh layout and redraw of the web view, skipped if the
                // activity exited in the meantime.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!SSOWebActivity.this.mbIsExited) {
                            view.requestLayout();
                            view.invalidate();
                        }
                    }
                }, 500);
            }

            // API 23 error callback: every error is logged, but only a main-frame failure shows
            // the error dialog, so failed images, scripts and other subresources do not interrupt
            // sign-in.
            @Override
            @TargetApi(23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                StringBuilder sb = ErrorLogger.newBuilder("WebActivity:onReceivedError errorCode = ");
                sb.append(error.getErrorCode());
                sb.append(" description = ");
                sb.append(error.getDescription());
                sb.append(" failingUrl = ");
                sb.append(request.getUrl());
                SSOWebActivity.LOGGER.error(sb.toString(), null);
                if (request.isForMainFrame()) {
                    SSOWebActivity.showPageLoadError(SSOWebActivity.this);
                }
                super.onReceivedError(view, request, error);
            }

            // Every navigation goes through the subclass, and its answer decides whether the web
            // view loads the URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ErrorLogger.logConcat("shouldOverrideUrlLoading()::url=", url, SSOWebActivity.LOGGER, null);
                return SSOWebActivity.this.handleAuthUrl(url);
            }

            // Older error callback: logs and shows the error dialog for every error it gets, with
            // no main-frame check.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger2 logger2 = SSOWebActivity.LOGGER;
                StringBuilder sb = new StringBuilder();
                sb.append("WebActivity:onReceivedError errorCode = ");
                sb.append(errorCode);
                sb.append(" description = ");
                sb.append(description);
                sb.append(" failingUrl = ");
                sb.append(failingUrl);
                logger2.error(sb.toString(), null);
                SSOWebActivity.showPageLoadError(SSOWebActivity.this);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        this.webView.setWebChromeClient(this.chromeClient);
        loadLoginPage();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the view cleared while holding the lock, so callbacks that check
        // mbIsExited under it do not run in the middle of teardown.
        synchronized (this.lock) {
            this.webView.stopLoading();
            this.webView.clearView();
            super.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        // Cookie syncing runs only while the activity is in the foreground: it stops here and
        // restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public String getGAName() {
        return null;
    }
}

/*
 * Activity that shows one web page in a WebView, optionally under a header with a title, a close
 * or back icon and a button that logs the account out. Static factories build intents carrying the
 * URI and option extras, and each one records the URI in a shared static whitelist. onCreate
 * rejects any URI that is neither whitelisted nor on a trusted host, then sets auth cookies
 * depending on the URI or extras, configures the WebView and its two clients, and loads the page.
 * The page client and chrome client then drive the progress bar and header title, and a JavaScript
 * bridge lets the page trigger logout.
 */
package com.evernote.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.evernote.client.AccountSyncHelper;
import com.evernote.client.EvernoteService;
import com.evernote.client.VersionChecker;
import com.evernote.constants.EvernoteUrls;
import com.evernote.thrift.TException;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.ui.widget.EvernoteTextView;
import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.HashSet;

import account.ActivityUiHelper;
import com.evernote.edam.errors.UserException;
import errors.RequestException;
import com.evernote.edam.errors.SystemException;
import network.UserAgentInterceptor;

public class WebActivity extends BetterFragmentActivity implements View.OnClickListener {


    /**
     * Process-wide set of URIs handed to the intent factories. onCreate loads a URI that is not on
     * a trusted host only if it is in this set, and the set travels through instance state so that
     * a recreated process still knows it.
     */
    private static HashSet whitelistUris = new HashSet<Uri>();
    /**
     * Static, so all instances share it. Each onCreate resets it to false, and it is set when a
     * page finishes while the header title is empty; from then on, the page's title also becomes
     * the activity title.
     */
    protected static boolean titleFromPage = false;

    protected ProgressBar progressBar;
    protected WebView webView;
    private EvernoteTextView titleView;
    private ImageView closeButton;
    private ImageView backButton;

    protected boolean showHeader = false;

    /**
     * Taken by onPageFinished around hiding the progress bar.
     */
    protected final Object progressLock = new Object();
    /**
     * Fraction of the bar shown before the page reports any progress, 0.1 at load start. While it
     * is above zero, page progress is scaled into the range above it, and it drops back to 0 once
     * the page reports 100.
     */
    protected float progress = 0;

    /**
     * Logs the account's session out and then finishes. It is used by the header's completed
     * button and by the page's closeCurrentController call. Because finish comes after logout, any
     * of the caught failures is only printed and the activity stays open.
     */
    static void logoutAndFinish(WebActivity activity) {
        try {
            AccountSyncHelper.logout(EvernoteService.getSessionForAccount(activity.getAccount()));
            activity.finish();
        } catch (UserException e) {
            e.printStackTrace();
        } catch (SystemException e) {
            e.printStackTrace();
        } catch (TException e) {
            e.printStackTrace();
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (
                VersionChecker.UnsupportedVersionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whitelists the URI before returning, so onCreate accepts it even off the trusted hosts. No
     * extras are set, so the header, cookies and portrait lock all stay off.
     */
    public static Intent newIntent(Context context, Uri uri) {
        whitelistUris.add(uri);
        Intent intent = new Intent(context, WebActivity.class);
        intent.setData(uri);
        return intent;
    }

    /**
     * Intent for a signed-in page shown with the header, the back icon (style 1) and a portrait
     * lock.
     */
    public static Intent newCookieIntent(Context context, Uri uri) {
        whitelistUris.add(uri);
        Intent intent = new Intent(context, WebActivity.class);
        intent.setData(uri);
        intent.putExtra("EXTRA_SET_COOKIE", true);
        intent.putExtra("EXTRA_SHOW_HEADER", true);
        intent.putExtra("EXTRA_SCREEN_ORIENTATION_PORTRAIT", true);
        intent.putExtra("EXTRA_LEFT_ICON_STYLE", 1);
        return intent;
    }

    /**
     * Header with the back icon and a fixed title. title_extra is shown, and show_user_title_extra
     * stops onPageFinished from replacing it with the page's title.
     */
    public static Intent newTitledIntent(Context context, Uri uri, String title) {
        whitelistUris.add(uri);
        Intent intent = new Intent(context, WebActivity.class);
        intent.setData(uri);
        intent.putExtra("EXTRA_LEFT_ICON_STYLE", 1);
        intent.putExtra("EXTRA_SHOW_HEADER", true);
        intent.putExtra("title_extra", title);
        intent.putExtra("show_user_title_extra", true);
        return intent;
    }

    public static Intent createIntent(Context context, Uri uri) {
        return newIntent(context, uri);
    }

    /**
     * Goes through newIntent, so the URI is whitelisted, then sets the cookie and header flags.
     * The left icon style stays at its default of 0, the close icon.
     */
    public static Intent createIntent(Context context, Uri uri, boolean setCookie, boolean showHeader) {
        Intent intent = newIntent(context, uri);
        intent.putExtra("EXTRA_SET_COOKIE", setCookie);
        intent.putExtra("EXTRA_SHOW_HEADER", showHeader);
        return intent;
    }

    /**
     * Same result as newIntent: the URI is whitelisted and no extras are set.
     */
    public static Intent newPlainIntent(Context context, Uri uri) {
        whitelistUris.add(uri);
        Intent intent = new Intent(context, WebActivity.class);
        intent.setData(uri);
        return intent;
    }

    /**
     * The web purchase page of the account's service (its subscriptions page), for the item and
     * the offer when given; it is loaded signed in.
     */
    public static Intent createBillingIntent(com.evernote.client.Account account, Context context, String itemCode, String offerCode) {
        // Builds on the account's service URL. For example, a service URL S with itemCode A and
        // offerCode B gives S/subscriptions?itemCode=A&offer=B, and an empty or null code is left
        // out.
        Uri.Builder builder = Uri.parse(account.info().getServiceUrl()).buildUpon().appendEncodedPath("subscriptions");
        if (!TextUtils.isEmpty(itemCode)) {
            builder.appendQueryParameter("itemCode", itemCode);
        }
        if (!TextUtils.isEmpty(offerCode)) {
            builder.appendQueryParameter("offer", offerCode);
        }
        // The cookie flag signs the page in; the header uses its default close icon.
        return createIntent(context, builder.build(), true, true);
    }

    /** The web purchase page with no item chosen, for when the store purchase can't go on. */
    public static Intent createWebBillingIntent(com.evernote.client.Account account, Context context, String offerCode) {
        return createBillingIntent(account, context, null, offerCode);
    }

    /** The page where a bought team starter pack sets its business up. */
    public static Intent createTeamStarterPackSetupIntent(com.evernote.client.Account account) {
        // Appends the setup path to the service URL, then asks for the auth cookie and the header.
        Uri uri = Uri.parse(account.info().getServiceUrl()).buildUpon().appendEncodedPath("SetupBusiness.action").build();
        return createIntent(AppGlobals.getAppContext(), uri, true, true);
    }

    /**
     * Also invalidates the options menu so that it is rebuilt after the title changes.
     */
    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        invalidateOptionsMenu();
    }

    /**
     * Does nothing unless onCreate showed the header, because titleView is only assigned there and
     * is otherwise null.
     */
    public final void setHeaderTitle(String title) {
        if (titleView == null || titleView.getVisibility() != View.VISIBLE) {
            return;
        }
        titleView.setText(title);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whitelist is static and would be empty in a new process, so it is saved here for
        // onCreate to add back.
        outState.putParcelableArrayList("SI_WHITELIST_URIS", new ArrayList<Uri>(whitelistUris));
    }

    /**
     * Order matters: restore the whitelist, lay out the header, check the URI, set cookies,
     * configure the WebView, and only then load. Any failed check finishes the activity before a
     * WebView is touched.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUiHelper.setStatusBarColor(this,getResources().getColor(R.color.verse_base_bg_color));

        // Restores the URIs saved by onSaveInstanceState before the whitelist check below uses
        // them.
        if (savedInstanceState != null) {
            ArrayList savedWhitelist = savedInstanceState.getParcelableArrayList("SI_WHITELIST_URIS");
            if (savedWhitelist != null) {
                whitelistUris.addAll(savedWhitelist);
            }
        }

        final Intent intent = getIntent();

        // Locks the screen to portrait only when the extra asks for it; otherwise the orientation
        // is left unspecified.
        final boolean isPortrait = intent.getBooleanExtra("EXTRA_SCREEN_ORIENTATION_PORTRAIT", false);
        int orientation = isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        setRequestedOrientation(orientation);

        final View web_activity_layout = getLayoutInflater().inflate(R.layout.web_activity, null, false);

        setContentView(web_activity_layout);

        showHeader = intent.getBooleanExtra("EXTRA_SHOW_HEADER", false);
        titleFromPage = false;

        // The header stays hidden unless the extra asks for it, and in that case titleView,
        // closeButton and backButton remain null.
        if (showHeader) {
            ((RelativeLayout) findViewById(R.id.web_activity_header)).setVisibility(View.VISIBLE);
            titleView = (EvernoteTextView) findViewById(R.id.web_activity_title);
            ((EvernoteTextView) findViewById(R.id.completed)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    logoutAndFinish(WebActivity.this);
                }
            });
            closeButton = ((ImageView) findViewById(R.id.web_activity_close));
            backButton = ((ImageView) findViewById(R.id.web_activity_back));
            // Style 0, the default, shows a close icon that finishes the activity; any other value
            // shows a back icon that goes through onBackPressed.
            int closePos = intent.getIntExtra("EXTRA_LEFT_ICON_STYLE", 0);
            if (closePos == 0) {
                closeButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebActivity.this.finish();
                    }
                });
            } else {
                closeButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        WebActivity.this.onBackPressed();
                    }
                });
            }
        }

        // A missing data URI ends the activity at once.
        String uriString = getIntent().getDataString();
        if (uriString == null) {
            finish();
            return;
        }

        // only URIs handed to the intent factories or trusted hosts may be loaded
        try {
            if (!uriString.contains("http")) {
                uriString = "https://" + uriString;
            }
            Uri uri = Uri.parse(uriString);
            if (!whitelistUris.contains(uri) && !EvernoteUrls.isTrustedHost(uri.getHost())) {
                LOGGER.error("Untrusted Host: " + uri.getHost());
                finish();
                return;
            }
        } catch (Exception ex) {
            LOGGER.error("Couldn't parse uri: " + uriString, ex);
            finish();
            return;
        }

        // The CookieSyncManager instance must exist before the getInstance().sync() calls below.
        CookieSyncManager.createInstance(this);

        CookieManager cookieManagerInstance = CookieManager.getInstance();
        String domain = EvernoteUrls.baseHost;
        // Two-step help pages carry their token in an auth query parameter, which is set as the
        // auth cookie for the page's scheme and host.
        if (uriString != null && uriString.contains("TwoStepHelp.action")) {
            Uri uri = Uri.parse(uriString);
            cookieManagerInstance.setCookie(uri.getScheme() + "://" + uri.getHost(), "auth=" + uri.getQueryParameter("auth"));
            CookieSyncManager.getInstance().sync();
        } else if ((uriString != null && uriString.contains("web.notes.example/fx"))
                || getIntent().getBooleanExtra("EXTRA_SET_COOKIE", false)) {
            // For the fixed web address, or when EXTRA_SET_COOKIE is set, cookies are accepted; if
            // the account is signed in, its auth token is also set as a cookie on the bootstrap
            // service URL.
            cookieManagerInstance.setAcceptCookie(true);
            if (getAccount().isLoggedIn()) {
                cookieManagerInstance.setCookie(getAccount().getInfo().getBootstrapServiceUrl(),
                        "auth=" + getAccount().getInfo().getAuthToken());
            }

        }

        webView = (WebView) findViewById(R.id.web_view);

        progressBar = (ProgressBar) findViewById(R.id.load_progress);

        // JavaScript must be on for the bridge and for the enable() call made when a page
        // finishes. DOM storage and mixed content in compatibility mode are allowed as well.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.addJavascriptInterface(new JsBridge(), "BindPhoneNumberBridge");

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // One fixed share page keeps the WebView's default user agent; every other page gets the
        // app's user agent.
        if (uriString == null || !uriString.contains("https://share.web.notes.example/verse/share/m_ePg952QsOvSml86ODuzQ/L7lfd0vdRNaWUupUYj68pw/?fromNote=L7lfd0vdRNaWUupUYj68pw&flatten=false")) {
            webView.getSettings().setUserAgentString(UserAgentInterceptor.buildUserAgent());
        }
        // Outside release builds, the pages can be inspected with remote WebView debugging.
        if (!AppGlobals.getFeatureUtil().isReleaseBuild()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Logs the URI without its query, so a token carried in a parameter such as auth stays out
        // of the log.
        LOGGER.info("uriString=" + Uri.parse(uriString).buildUpon().clearQuery().build());
        webView.setWebViewClient(new RenderSafeWebViewClient() {

            // Runs after each load: it hides the bar, asks the page to run enable(), then updates
            // the titles.
            @Override
            public final void onPageFinished(WebView view, String url) {
                synchronized (progressLock) {
                    progressBar.setVisibility(View.GONE);
                }
                view.evaluateJavascript("enable();", null);
                // An empty header title when the page finishes switches titleFromPage on, so the
                // page's own title becomes the activity title.
                if (showHeader && titleView != null && titleView.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(titleView.getText())) {
                        titleFromPage = true;
                    }
                }

                if (titleFromPage && webView != null) {
                    setTitle(webView.getTitle());
                }
                // Unless the intent fixed a user title, the header shows the page's title after
                // each load.
                if (showHeader) {
                    boolean show_user_title = intent.getBooleanExtra("show_user_title_extra", false);
                    if (webView != null && !show_user_title) {
                        setHeaderTitle(webView.getTitle());
                    }
                }
                super.onPageFinished(view, url);
            }

            // Load errors are only logged and shown as a long network error toast, and the
            // activity stays open.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LOG.d("WebActivity:onReceivedError errorCode = " + errorCode + " description = " + description + " failingUrl = " + failingUrl, null);
                ToastUtils.showToast(R.string.network_error, Toast.LENGTH_LONG);
            }
        });
        // chromeClient is a field initializer, so it already exists when onCreate runs.
        webView.setWebChromeClient(chromeClient);

        // Starts the bar at 10 percent so loading shows before the first progress report.
        progress = .1f;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress((int) (100 * progress));
        // Terms and privacy pages get a fixed title. Registration and phone number pages get the
        // auth cookie on the bootstrap URL, and other whitelisted URIs get it on the URI itself.
        if (uriString != null && uriString.contains("legal/tos/verse/")) {
            setTitle(getString(R.string.terms_of_service));
            webView.loadUrl(uriString);
        } else if (uriString != null && uriString.contains("/privacy")) {
            setTitle(getString(R.string.privacy_policy));
            webView.loadUrl(uriString);
        } else if (uriString != null && (uriString.contains("registration/index.html") || uriString.contains("phonenumber-management"))) {
            // The cookie is set only when a token exists, so a signed-out account loads without
            // it.
            if (!TextUtils.isEmpty(getAccount().getInfo().getAuthToken())) {
                cookieManagerInstance.setCookie(getAccount().getInfo().getBootstrapServiceUrl(), "auth=" + getAccount().getInfo().getAuthToken());
                CookieSyncManager.getInstance().sync();
            }
            webView.loadUrl(uriString);
        } else if (whitelistUris.contains(Uri.parse(uriString))) {
            if (!TextUtils.isEmpty(getAccount().getInfo().getAuthToken())) {
                cookieManagerInstance.setCookie(uriString, "auth=" + getAccount().getInfo().getAuthToken());
                CookieSyncManager.getInstance().sync();
            }
            webView.loadUrl(uriString);
        }

        try {
            // A title extra overrides both the header and the activity title after loading has
            // started; any failure here is only logged.
            if (intent.hasExtra("title_extra")) {
                String extra = intent.getStringExtra("title_extra");
                if (!TextUtils.isEmpty(extra)) {
                    setTitle(extra);
                    this.setHeaderTitle(extra);
                }
            }
        } catch (Exception e) {
            LOGGER.error("onCreate - exception thrown setting custom title: ", e);
        }

    }


    /**
     * Reports page load progress to the bar, keeping the initial 10 percent as a floor.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            try {
                LOGGER.debug("onProgressChanged()" + newProgress);
                super.onProgressChanged(view, newProgress);

                // A report of 100 hides the bar and clears progress, so later loads are shown
                // unscaled.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                    progress = 0f;
                } else {

                    // map the page progress onto the range left above the initial progress
                    if (progress > 0) {
                        // For example, a progress of 0.1 gives maxProgress 10, and a page report
                        // of 50 shows 10 + 90 * 50 / 100 = 55.
                        int maxProgress = (int) (100 * progress);
                        newProgress = (maxProgress + (100 - maxProgress) * newProgress / 100);
                    }

                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            } catch (Exception e) {
                LOGGER.error("onProgressChanged", e);
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    /** The interface the discovery pages are given under the name "PersonalInfoBridge". */
    public static final class PersonalInfoBridge {
    }

    final class JsBridge {

        /**
         * Lets the page log the account out and close the activity, in the same way as the
         * header's completed button.
         */
        @JavascriptInterface
        public void closeCurrentController() {
            logoutAndFinish(WebActivity.this);
        }

    }
}

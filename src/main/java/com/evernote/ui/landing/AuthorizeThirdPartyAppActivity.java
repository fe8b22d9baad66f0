/*
 * Serves two intent actions. AUTHORIZE, for a logged-in user, shows a retained fragment whose
 * WebView loads the given authorization URL, storing the account's auth cookie first unless in
 * sandbox mode. When the page navigates to an en-oauth URL, that URL is returned as the result.
 * GET_BOOTSTRAP_PROFILE_NAME returns the account's or the selected bootstrap profile name and
 * finishes at once. A missing or unsupported action, or a rejected URL, finishes without a success
 * result.
 */
package com.evernote.ui.landing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.auth.BootstrapProfile;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.WebClientBase;
import app.login.BootstrapManager;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ErrorReporter;
import com.obnevio.verse.R;

public class AuthorizeThirdPartyAppActivity extends EvernoteFragmentActivity {
    protected static final Logger2 LOG = Logger2.forClass(AuthorizeThirdPartyAppActivity.class);

    @Override
    public EvernoteFragment createFragment() {
        // Returns no fragment unless the action is AUTHORIZE and a user is logged in, so
        // GET_BOOTSTRAP_PROFILE_NAME never gets one.
        if (!"com.obnevio.action.AUTHORIZE".equals(getIntent().getAction()) || !AppGlobals.accountManager().isLoggedIn()) {
            return null;
        }
        AuthorizeThirdPartyAppFragment authorizeThirdPartyAppFragment = new AuthorizeThirdPartyAppFragment();
        // Retaining keeps the fragment instance, with its URL and sandbox flag, across activity
        // re-creation.
        authorizeThirdPartyAppFragment.setRetainInstance(true);
        return authorizeThirdPartyAppFragment;
    }

    @Override
    public String getGAName() {
        return "AuthorizeThirdPartyAppActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shell;
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    protected void setCallbackResult(String str) {
        Intent intent = new Intent();
        intent.putExtra("oauth_callback_url", str);
        // A null or empty URL gives RESULT_CANCELED (0) and any other value gives RESULT_OK (-1);
        // the extra is attached either way.
        setResult(TextUtils.isEmpty(str) ? 0 : -1, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        String str;
        super.onCreate(bundle);
        String action = getIntent().getAction();
        if (action == null) {
            LOG.warn("action is null", null);
            finish();
            return;
        }
        // c starts at 65535, meaning no match. The hash picks a candidate and equals confirms it,
        // so a colliding string falls to "action not supported".
        char c = 65535;
        int hashCode = action.hashCode();
        if (hashCode != 1467072957) {
            if (hashCode == 1676861127 && action.equals("com.obnevio.action.AUTHORIZE")) {
                c = 0;
            }
        } else if (action.equals("com.obnevio.action.GET_BOOTSTRAP_PROFILE_NAME")) {
            c = 1;
        }
        if (c == 0) {
            // Presetting a cancelled result means every early finish below, and leaving the page,
            // returns cancelled unless the WebView later sets a callback URL.
            setCallbackResult(null);
            String stringExtra = getIntent().getStringExtra("authorization_url");
            if (TextUtils.isEmpty(stringExtra)) {
                LOG.warn("no uri passed, return cancelled", null);
                finish();
                return;
            }
            // str holds an accepted host here and the profile name in the other branch.
            str = "app.obnevio.com";
            Uri parse = Uri.parse(stringExtra);
            // Only an https URL whose host matches one of the three accepted hosts, ignoring case,
            // returns with the activity open for the fragment. For example, an http URL on an
            // accepted host logs "https required" and finishes.
            if ("https".equalsIgnoreCase(parse.getScheme())) {
                String host = parse.getHost();
                if ("www.evernote.com".equalsIgnoreCase(host) || "sandbox.evernote.com".equalsIgnoreCase(host) || str.equalsIgnoreCase(host)) {
                    return;
                }
                LOG.warn("unacceptable host, return cancelled", null);
                finish();
                return;
            }
            LOG.warn("https required, return cancelled", null);
            finish();
        } else if (c != 1) {
            LOG.warn("action not supported " + action, null);
            finish();
        } else {
            String str2 = null;
            // Account info wins when present. Otherwise the name comes from BootstrapManager's
            // selection, and it is null when nothing is selected.
            if (getAccount().getInfo() != null) {
                str = getAccount().getInfo().getBootstrapProfileName();
            } else {
                BootstrapProfile profile = BootstrapManager.getInstance().getSelectedProfile();
                if (profile != null) {
                    str2 = profile.getName();
                }
                str = str2;
            }
            if (TextUtils.isEmpty(str)) {
                LOG.warn("onGetBootstrapProfileName - name is empty, abort!", null);
                // A null or empty name gives a cancelled result with no data; in both cases the
                // activity finishes at once.
                setResult(0);
            } else {
                Intent intent = new Intent();
                intent.putExtra("bootstrap_profile_name", str);
                setResult(-1, intent);
            }
            finish();
        }
    }

    /**
     * Shows the authorization page in a WebView it creates itself. webViewReady is true only from
     * the end of onCreateView until onDestroyView, and getWebView returns null outside that
     * window, so the cookie task cannot load into a torn-down view.
     */
    public static class AuthorizeThirdPartyAppFragment extends EvernoteFragment {
        protected String authorizationUrl;
        private boolean sandboxMode;
        private WebView webView;
        private boolean webViewReady;
        private WebClientBase webViewClient = new WebClientBase() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // A URL with the en-oauth scheme is stored as the callback result and the activity
                // finishes. Returning true keeps the WebView from loading it, and every other URL
                // goes to the base client.
                if (!"en-oauth".equals(Uri.parse(str).getScheme())) {
                    return super.shouldOverrideUrlLoading(webView, str);
                }
                ((AuthorizeThirdPartyAppActivity) AuthorizeThirdPartyAppFragment.this.activity).setCallbackResult(str);
                AuthorizeThirdPartyAppFragment.this.activity.finish();
                return true;
            }
        };

        /**
         * The view is detached from its parent before destroy, and the field is nulled so a repeat
         * call from onCreateView or onDestroy does nothing.
         */
        private void destroyWebView() {
            WebView webView2 = this.webView;
            if (webView2 != null) {
                ViewGroup parent = (ViewGroup) webView2.getParent();
                if (parent != null) {
                    parent.removeView(this.webView);
                }
                this.webView.destroy();
                this.webView = null;
            }
        }

        public WebView getWebView() {
            if (this.webViewReady) {
                return this.webView;
            }
            return null;
        }

        @Override
        public int getDialogId() {
            return -1;
        }

        @Override
        public void onAttach(Activity activity) {
            // Only AuthorizeThirdPartyAppActivity is accepted; any other host throws before
            // super.onAttach runs.
            if (activity instanceof AuthorizeThirdPartyAppActivity) {
                super.onAttach(activity);
                if (this.activity == null && (activity instanceof EvernoteFragmentActivity)) {
                    this.activity = (EvernoteFragmentActivity) activity;
                }
                String str = null;
                if (this.activity != null && this.activity.getIntent() != null) {
                    str = this.activity.getIntent().getStringExtra("authorization_url");
                }
                this.authorizationUrl = str;
                // Sandbox mode is on when the URL's host equals the sandbox host, ignoring case.
                // An empty URL gives false without parsing.
                boolean z = !TextUtils.isEmpty(str) && "sandbox.evernote.com".equalsIgnoreCase(Uri.parse(this.authorizationUrl).getHost());
                this.sandboxMode = z;
                if (z) {
                    setFragmentTitle("Sandbox");
                } else {
                    setFragmentTitle(this.activity != null ? this.activity.getString(R.string.authorize_app) : activity.getString(R.string.authorize_app));
                }
                return;
            }
            throw new IllegalArgumentException();
        }

        @Override
        @SuppressLint({"SetJavaScriptEnabled"})
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            // The retained fragment outlives its views, so a WebView left from an earlier
            // onCreateView is destroyed first.
            destroyWebView();
            this.webView = new WebView(this.activity);
            this.webView.setWebViewClient(this.webViewClient);
            this.webView.getSettings().setJavaScriptEnabled(true);
            // The page loads only on a fresh creation; after a restore the new WebView starts
            // empty.
            if (bundle == null) {
                if (this.sandboxMode) {
                    // Sandbox URLs load directly, with no cookie set.
                    this.webView.loadUrl(this.authorizationUrl);
                } else if (!TextUtils.isEmpty(this.authorizationUrl)) {
                    // sets the account's auth cookie before loading the authorization page
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voidArr) {
                            AuthorizeThirdPartyAppFragment authorizeThirdPartyAppFragment = AuthorizeThirdPartyAppFragment.this;
                            // Runs off the main thread. The cookie goes to the host of the
                            // account's service URL. If that host is null, no cookie is set, but
                            // onPostExecute still loads the page.
                            String authToken = authorizeThirdPartyAppFragment.getAccount().getInfo().getAuthToken();
                            String host = Uri.parse(authorizeThirdPartyAppFragment.getAccount().getInfo().getServiceUrl()).getHost();
                            if (host != null) {
                                // The value has the form auth="token";, and flush writes it out
                                // before onPostExecute loads the page.
                                String str = "auth=\"" + authToken + "\";";
                                ErrorReporter.prepareCookieManager();
                                CookieManager instance = CookieManager.getInstance();
                                instance.setCookie(host, str);
                                instance.flush();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            WebView webView = AuthorizeThirdPartyAppFragment.this.getWebView();
                            // If the fragment has detached or the view is gone, the URL is dropped
                            // and nothing loads.
                            if (AuthorizeThirdPartyAppFragment.this.isAttachedToActivity() && AuthorizeThirdPartyAppFragment.this.activity != null && webView != null) {
                                webView.loadUrl(AuthorizeThirdPartyAppFragment.this.authorizationUrl);
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
            // onPostExecute runs on the main thread only after this method returns, so the flag is
            // already true when the task checks getWebView.
            this.webViewReady = true;
            return this.webView;
        }

        @Override
        public void onDestroy() {
            // The WebView is destroyed here rather than in onDestroyView, which only clears
            // webViewReady.
            destroyWebView();
            super.onDestroy();
        }

        @Override
        public void onDestroyView() {
            this.webViewReady = false;
            super.onDestroyView();
        }

        @Override
        public void onPause() {
            super.onPause();
            this.webView.onPause();
        }

        @Override
        public void onResume() {
            this.webView.onResume();
            super.onResume();
        }

        @Override
        public String getTrackingName() {
            return "AuthorizeThirdPartyApp";
        }

        @Override
        protected String getFragmentName() {
            return "AuthorizeThirdPartyAppFragment";
        }
    }
}

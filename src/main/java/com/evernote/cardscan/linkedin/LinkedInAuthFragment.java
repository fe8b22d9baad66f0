/*
 * Shows the LinkedIn authorization page in a JavaScript-enabled WebView and watches each
 * navigation for the redirect that carries the outcome. The hosting activity must implement
 * AuthCallback; it is cast and stored on attach, create and activity creation, and the
 * WebViewClient hands it either the code query parameter or the rejected URL. The WebView is
 * created and loaded in onCreateView, paused and resumed with the fragment, and detached and
 * destroyed in onDestroy or before a new view is inflated.
 */
package com.evernote.cardscan.linkedin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnevio.verse.R;

import logging.Logger;

/**
 * The LinkedIn auth fragment that loads the url
 * {@link LinkedInApiClient#getAuthorizationUrl()} and parses the response based on {@link WebViewClient}
 * callbacks.
 */
public class LinkedInAuthFragment extends Fragment {

    private static final Logger LOGGER = new Logger("LinkedInAuthFragment");

    private WebView webView;
    private AuthCallback callback;

    /**
     * The web view client. This is where the auth code is received and sent
     * back to the {@link LinkedInAuthFragment} parent activity.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LOGGER.infof("Received new url %s", url);

            // Returning false lets the WebView load the URL itself, so with no callback yet the
            // navigation goes on unhandled.
            if (callback == null) {
                LOGGER.warn("mCallback is null");
                return false;
            }

            // Only URLs under this fixed prefix are treated as the redirect; every other URL loads
            // normally.
            if (url.startsWith("https://www.evernote.com")) {
                Uri uri = Uri.parse(url);
                String state = uri.getQueryParameter("state");
                // The state parameter must equal this fixed constant; a missing or different state
                // reports the whole URL as rejected instead of passing on a code. The code itself
                // may be null when the parameter is absent, which the @Nullable callback allows.
                if (state != null && state.equals("EkvAsG3qLRnJ9AJMqsrkC")) {
                    String code = uri.getQueryParameter("code");
                    callback.onAuthCodeReceived(code);
                } else {
                    callback.onAuthUrlRejected(url);
                }

                // Returning true stops the WebView from loading the redirect page.
                return true;
            }

            return false;
        }
    };

    private void destroyWebView() {
        // The view is detached from its parent before being destroyed, and the field is cleared so
        // a second call does nothing.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the activity does not implement AuthCallback.
        callback = (AuthCallback) getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (AuthCallback) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = (AuthCallback) getActivity();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Destroys any WebView left from an earlier view, so each inflate holds one instance and
        // starts a fresh load of the authorization URL.
        destroyWebView();

        View view = inflater.inflate(R.layout.cardscan_fragment_linkedin_auth, container, false);
        webView = (WebView) view.findViewById(R.id.webview_linkedin_auth);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(webViewClient);
        String url = LinkedInApiClient.getAuthorizationUrl();
        webView.loadUrl(url);
        return view;
    }

    @Override
    public void onDestroy() {
        destroyWebView();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    public interface AuthCallback {
        void onAuthCodeReceived(@Nullable String authCode);

        void onAuthUrlRejected(@NonNull String url);
    }
}

/*
 * Activity that shows a WeChat QR code page in a WebView and finishes with the auth result.
 * onCreate sets the layout, builds a WechatLoginHelper bound to this activity, then calls init.
 * init reads the url and isFromLanding extras, sets the title and tip, and configures and loads
 * the WebView. The WebViewClient records load errors in pageError; an error-free finished load
 * starts pollLoginStatus, whose listener finishes with result 4001 and the token, or with 4002.
 * Errors, or a title containing 404, show a fail layout; tapping it sends WeChat's own auth
 * request.
 */
package com.evernote.ui.landing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import account.ActivityUiHelper;
import account.AiAssistantUiModelFactory;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.obnevio.verse.R;
import com.obnevio.wxapi.WechatLoginHelper;
import com.obnevio.wxapi.WechatLoginView;

public class WechatQrcodeActivity extends BetterFragmentActivity implements WechatLoginView {

    private WebView webView;
    private View failLayout;
    private Toolbar toolbar;
    private String url;
    /**
     * Built in onCreate before init, because the WebViewClient's onPageFinished polls through it.
     */
    private WechatLoginHelper wechatApi;

    /**
     * pollLoginStatus reports back through this; success carries the auth token, failure carries
     * nothing.
     */
    public interface AuthResultListener {
        void onSuccess(String authToken);

        void onFailure();
    }

    private void init() {
        url = getIntent().getStringExtra("url");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        failLayout = findViewById(R.id.qrcode_fail_layout);

        TextView descriptionView = findViewById(R.id.wechat_bind_qrcode_description);
        // Defaults to true when the extra is absent, so the login title and tip are used unless
        // the caller passes false for binding.
        boolean isFromLanding = getIntent().getBooleanExtra("isFromLanding", true);
        int txtRes = isFromLanding ? R.string.wechat_scan_qrcode_to_login_title : R.string.wechat_scan_qrcode_to_bind_title;
        int tipRes = isFromLanding ? R.string.wechat_scan_qrcode_to_login : R.string.wechat_scan_qrcode_to_bind;
        ActivityUiHelper.setupToolbarTitle(this, toolbar, getString(txtRes), new WechatQrcodeCloseListener(this));
        descriptionView.setText(tipRes);
        // Tapping the fail layout starts the WeChat app auth request rather than reloading the
        // page.
        failLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWechatAuth();
            }
        });

        webView = (WebView) findViewById(R.id.wechat_qrcode_webview);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled, and the page is laid out to the viewport in a single column.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            // Set by the error callbacks and cleared when a page starts; read when the page
            // finishes to choose between the fail layout and polling.
            private boolean pageError;
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished load with any recorded error shows the fail layout; only an
                // error-free load starts polling.
                if (pageError) {
                    setFailLayoutVisible(true);
                } else {
                    wechatApi.pollLoginStatus(new AuthResultListener() {
                        @Override
                        public void onSuccess(String authToken) {
                            Intent data = new Intent();
                            data.putExtra("AUTHTOKEN", authToken);
                            // The token travels under the AUTHTOKEN extra with result code 4001;
                            // failure finishes with 4002 and no data.
                            setResult(4001, data);
                            finish();
                        }
                        @Override
                        public void onFailure() {
                            setResult(4002);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing here means a reload after a failure starts with no error and the fail
                // layout hidden.
                pageError = false;
                setFailLayoutVisible(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors on sub-resources are ignored; only a main-frame failure flags the page
                // and shows the fail layout at once.
                if (!request.isForMainFrame()) {
                    return;
                }
                pageError = true;
                if (failLayout != null) {
                    setFailLayoutVisible(true);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Any request's HTTP error, sub-resources included, sets the flag, but nothing is
                // shown until the page finishes.
                pageError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the url by hand inside this WebView. Returning true stops the WebView from
                // loading it a second time.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title containing 404 stops the load and shows the fail layout right away,
                // without waiting for onPageFinished.
                if (title.contains("404")) {
                    view.stopLoading();
                    setFailLayoutVisible(true);
                }
            }
        });
        // Loaded only after both clients are set, so their callbacks see this first load.
        webView.loadUrl(url);
    }

    private void setFailLayoutVisible(boolean show) {
        failLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_qrcode_activity);
        // The helper is created and bound to this activity before init, since the page callbacks
        // in init use it.
        wechatApi = new WechatLoginHelper(null);
        wechatApi.setActivity(this);
        init();
        // result is not used here
        AiAssistantUiModelFactory.getWxApi();
    }

    public void launchWechatAuth() {
        // The WeChat API object is fetched again on each call; if WeChat is not installed, a toast
        // is shown and no request is sent.
        boolean isInstalled = AiAssistantUiModelFactory.isWeChatInstalled(AiAssistantUiModelFactory.getWxApi(), getContext());
        if (!isInstalled) {
            ToastUtils.show(R.string.wechat_please_install, 1);
        }
        if (isInstalled) {
            // The auth request asks for the snsapi_userinfo scope, carries a fixed state string,
            // and is sent through the WeChat API.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login_obnevio";
            AiAssistantUiModelFactory.getWxApi().sendReq(req);
        }
    }

    @Override
    public void onLaunchFailed() {

    }

    @Override
    public Context getContext() {
        // Returns the activity itself; launchWechatAuth passes it to the WeChat install check.
        return this;
    }
}

/*
 * Hosts a WebView page for official notebooks, started through an intent whose data is the URL to
 * load. onCreate validates that URL, sets the account's auth cookie, enables JavaScript and
 * registers a bridge named officialNotebook, then loads the page. Public methods such as saveNote,
 * addResource and sendNoteResources hand work to a presenter, and the activity answers the page by
 * posting javascript: URLs that call page functions and the officialNotebook bridge. A static
 * closedBefore flag, set in finish and cleared in onDestroy, makes a new instance close at once
 * while an earlier one is finishing but not yet destroyed.
 */
package com.evernote.officialnotebook.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evernote.Evernote;
import com.evernote.official.OfficialNotebookPresenter;
import com.evernote.official.js.OfficialNotebookJsBridge;
import com.evernote.officialnotebook.model.NoteInfo;
import com.evernote.officialnotebook.model.Resource;
import com.evernote.share.ShareDialogFragment;
import com.evernote.share.model.ShareInfo;
import com.evernote.ui.pinlock.LockableActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ErrorReporter;
import com.evernote.util.StringUtils2;
import com.evernote.util.ToastUtils;
import com.evernote.util.WebViewUtil;
import shared.helpers.common.text.ErrorLogger;
import support.ui.result.handler.ActivityResultDispatcher;
import com.obnevio.verse.R;

public class OfficialNotebookWebActivity extends LockableActivity implements OfficialNotebookPresenter.OfficialNotebookView {

    /**
     * 特性开关，默认关
     */
    public static boolean isFeatureEnabled() {
        // Returns a constant false, so the feature stays off.
        return false;
    }

    /**
     * Created anew by each saveNote call and null until the first one, so addResource,
     * sendNoteResources and cancelSaving check it before use.
     */
    private OfficialNotebookPresenter presenter;

    /**
     * Built with this activity and exposed to page JavaScript as officialNotebook in onCreate.
     */
    private OfficialNotebookJsBridge jsBridge = new OfficialNotebookJsBridge(this);

    WebView webView;
    ImageView closeButton;
    private ImageView shareButton;
    private TextView titleView;

    // ===== 错误面板
    private RelativeLayout errorContainer;
    private TextView refreshButton;
    String url;

    /**
     * 当前url对应页面是否加载失败
     */
    boolean loadFailed;

    /**
     * Static, so shared by all instances: finish sets it true, onDestroy resets it, and onCreate
     * finishes any instance started while it is true.
     */
    private static boolean closedBefore = false;

    /**
     * Shows the page title only when it is non-empty and does not begin with "http"; otherwise the
     * header is blanked, so a URL-like title never appears.
     */
    final void updateTitle() {
        if (webView != null && titleView != null) {
            if (StringUtils2.isEmpty("")) {
                String title = webView.getTitle();
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    titleView.setText(webView.getTitle());
                } else {
                    titleView.setText("");
                }
            } else {
                titleView.setText("");
            }
        }
    }

    /**
     * Steps back through the WebView history while any exists; with none left it finishes, which
     * also sets closedBefore.
     */
    static void goBackOrFinish(OfficialNotebookWebActivity activity) {
        if (activity.webView != null && activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }

    /**
     * Cancels the current save when saveNote has created a presenter; before that it does nothing.
     */
    static void cancelSaving(OfficialNotebookWebActivity activity) {
        if (activity.presenter != null) {
            activity.presenter.cancel();
        }
    }

    /**
     * Toggles the error panel and the WebView as opposites: true shows the page and hides the
     * panel, false the reverse. Both views must already be bound in onCreate.
     */
    final void showWebContent(boolean isVisible) {
        errorContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        webView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public static Intent createUrlIntent(Context context, String url) {
        Intent intent = new Intent(context, OfficialNotebookWebActivity.class);
        intent.setData(Uri.parse(url));
        return intent;
    }

    /**
     * Builds the notebooks URL from the current account's service URL by keeping its scheme,
     * inserting "bitan." right after it and appending "/official/notebooks". Throws
     * NullPointerException when there is no current account.
     */
    public static Intent createNotebooksIntent(Context context) {
        Intent intent = new Intent(context, OfficialNotebookWebActivity.class);
        if (AppGlobals.accountManager().getCurrentAccount() == null) {
            throw new NullPointerException();
        }
        String url = AppGlobals.accountManager().getCurrentAccount().getInfo().getServiceUrl();
        // An empty service URL falls back to a fixed default host.
        if (TextUtils.isEmpty(url)) {
            url = "https://app.obnevio.com";
        }
        int protocolLength = 0;
        if (URLUtil.isHttpsUrl(url)) {
            protocolLength = 8;
        } else if (URLUtil.isHttpUrl(url)) {
            protocolLength = 7;
        }
        String protocol = protocolLength == 0 ? "" : url.substring(0, protocolLength);
        // With an unknown scheme the URL becomes empty, which onCreate's isValidUrl check rejects,
        // so the activity logs an error and finishes.
        url = protocolLength == 0 ? "" : protocol + "bitan." + url.substring(protocolLength) + "/official/notebooks";
        intent.setData(Uri.parse(url));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bails out before inflating any views when an earlier instance has finished but not yet
        // been destroyed; this finish call sets the flag again.
        if (closedBefore) {
            finish();
            return;
        }
        setContentView(R.layout.official_notebook_web_activity);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.web_view);

        errorContainer = (RelativeLayout) findViewById(R.id.rl_error_container);
        refreshButton = (TextView) findViewById(R.id.tv_refresh);

        closeButton.setOnClickListener(new CloseClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        // The URL comes only from the intent data; a missing or malformed one ends the activity
        // here, before the WebView is configured.
        url = getIntent().getDataString();
        if (!URLUtil.isValidUrl(url)) {
            LOGGER.error("OfficialNotebookWebActivity::invalid url: " + url, null);
            finish();
            return;
        }

        updateTitle();

        // Stores "auth=" plus the account's auth token as a cookie for the service URL before any
        // page loads, so the first request to that URL already carries it.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookieString = "auth=" + getAccount().accountInfo().getAuthToken();
        cookieManager.setCookie(getAccount().accountInfo().getServiceUrl(), cookieString);
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setTextZoom(100);

        webSetting.setJavaScriptEnabled(true);
        // Page content is always fetched from the network, never from the WebView cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSetting.setUserAgentString(WebViewUtil.getUserAgent());
        // Registered before loadUrl so page scripts can reach the bridge under the name
        // officialNotebook; the javascript: strings below rely on that name.
        webView.addJavascriptInterface(jsBridge, "officialNotebook");

        ErrorReporter.initialize();

        if (!Evernote.isPrerelease()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebViewClient(new OfficialWebViewClient(this));
        webView.setWebChromeClient(new OfficialChromeClient(this));

        // Start with the page visible and the error panel hidden.
        showWebContent(true);
        webView.loadUrl(url);
    }

    /**
     * Forwards a resource to the presenter; before saveNote has run, the resource is dropped.
     */
    public void addResource(Resource resource) {
        if (presenter != null) {
            presenter.addResource(resource);
        }
    }

    /**
     * Records the expected count on the presenter, then asks the page for each resource in turn:
     * an amount of 3 posts getNoteResource(0), (1) and (2), each result passed to
     * officialNotebook.setNoteResource. Zero or a negative amount posts nothing. post runs each
     * loadUrl on the WebView's UI thread, so this may be called from another thread.
     */
    public void sendNoteResources(int resourceAmount) {
        if (presenter != null) {
            presenter.setResourceAmount(resourceAmount);
        }
        if (webView != null) {
            for (int i = 0; i < resourceAmount; i++) {
                // Copied into an effectively final local so the Runnable can capture the current
                // index.
                int resourceIndex = i;
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(String.format("javascript:officialNotebook.setNoteResource(getNoteResource(%d))", resourceIndex));
                    }
                });
            }
        }
    }

    /**
     * Dismisses dialog 830, the same one the dialog from buildDialog removes on cancel, and passes
     * the status code to the page's setSaveNoteResult.
     */
    public void onSaveNoteResult(int status) {
        betterRemoveDialog(830);
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(String.format("javascript:setSaveNoteResult(%d)", status));
                }
            });
        }
    }

    /**
     * Needs a target URL: without one it shows a processing toast, logs and returns. Otherwise it
     * edits shareInfo in place, cutting the summary to its first 200 characters and filling an
     * empty one with a default prompt, before opening the share dialog.
     */
    public void showShareDialog2(ShareInfo shareInfo) {
        if (StringUtils2.isEmpty(shareInfo.targetUrl)) {
            ToastUtils.show(R.string.processing_share);
            LOGGER.error(OfficialNotebookWebActivity.class.getSimpleName() + ", showShareDialog()::shareInfo is null.", null);
            return;
        }
        if (!StringUtils2.isEmpty(shareInfo.summary) && shareInfo.summary.length() > 200) {
            shareInfo.summary = shareInfo.summary.substring(0, 200);
        }
        if (StringUtils2.isEmpty(shareInfo.summary)) {
            shareInfo.summary = "点击查看更多";
        }
        ShareDialogFragment.showShareDialog(this, shareInfo);
    }

    @Override
    protected Dialog buildDialog(int dialogId) {
        Dialog dialog = new SavingDialog(this).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelSaving(OfficialNotebookWebActivity.this);
                betterRemoveDialog(830);
            }
        });
        return dialog;
    }

    /**
     * Replaces any earlier presenter with a fresh one and starts saving the note, passing this
     * activity as the view. It then asks the page for its resource count, which the page is told
     * to report through officialNotebook.setNoteResourceAmount.
     */
    public void saveNote(NoteInfo noteInfo) {
        presenter = new OfficialNotebookPresenter();
        presenter.saveNote(noteInfo.title, noteInfo.notebookGuid, noteInfo.enml, this);
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:officialNotebook.setNoteResourceAmount(getNoteResourceAmount())");
                }
            });
        }
    }

    @Override
    public void finish() {
        // Marks closedBefore before finishing, so an instance created before this one's onDestroy
        // closes itself in onCreate.
        closedBefore = true;
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is handed to the shared
        // ActivityResultDispatcher.
        ActivityResultDispatcher.getInstance().dispatch(data);
    }

    @Override
    public void onBackPressed() {
        // Back mirrors goBackOrFinish: page history first, then finish.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared first so later launches open normally once this instance is gone.
        closedBefore = false;
        // Stop, clear and destroy the WebView so it stops loading and releases its resources with
        // the activity.
        if (webView != null) {
            webView.stopLoading();
            webView.clearView();
            webView.destroy();
        }
        // Removing all decor views may throw; the failure is logged as a warning and teardown
        // continues with super.onDestroy.
        try {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        } catch (Exception e) {
            LOGGER.warn("onDestroy - exception thrown trying to remove all views on decor view: ", e);
        }
        super.onDestroy();
    }

    /**
     * 隐藏关闭按钮
     */
    public void hideCloseButton() {
        // Posts the hide task to the close button's thread; nothing happens before the button is
        // bound.
        if (closeButton != null) {
            closeButton.post(new HideCloseButtonTask(this));
        }
    }

    /**
     * true shows the share icon; false makes it INVISIBLE, which keeps its layout space, rather
     * than GONE. The change is posted to the button's thread.
     */
    public void setShareIconVisible(boolean visibility) {
        if (shareButton != null) {
            final int visibilityEnum = visibility ? View.VISIBLE : View.INVISIBLE;
            shareButton.post(new Runnable() {
                @Override
                public void run() {
                    shareButton.setVisibility(visibilityEnum);
                }
            });
        }
    }

}

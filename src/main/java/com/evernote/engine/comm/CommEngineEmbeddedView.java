/*
 * Shows an HTML message inside a WebView that is set up on first use and sized first for card or
 * banner placement, then to the page's own height. loadHtml keeps the activity through a weak
 * reference, stores the placement, sets a starting height and loads the HTML. When the page
 * finishes, loadResizeCheckUrl runs JavaScript that reports the body height to
 * HeightBridge.processHeight. If the height changed, processHeight posts setWebViewHeight to the
 * main thread. A configuration change repeats the check after a delay. Link taps are passed to
 * UrlLogger and never load inside the view.
 */
package com.evernote.engine.comm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.WebClientBase;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.widget.MaxWidthRelativeLayout;
import com.evernote.util.ErrorReporter;
import account.ThreadUtils;
import com.evernote.data.messages.comm.Placement;
import com.evernote.constants.EvernoteUrls;
import com.evernote.web.UrlLogger;
import shared.helpers.common.text.ErrorLogger;
import com.obnevio.verse.R;

import java.lang.ref.WeakReference;

/**
 * Primary view for showing an embedded (card or banner) message inline with other UI content.
 * <p>
 * The WebView resizes itself to the height reported by its page through the WebViewResizer bridge.
 */

public class CommEngineEmbeddedView extends MaxWidthRelativeLayout {

    protected static final Logger2 logger = Logger2.getLogger(CommEngineEmbeddedView.class);
    /**
     * Turns on WebView contents debugging and debug error reporting in initWebView; its value is
     * fixed once, when the class loads.
     */
    protected static final boolean debugBuild = !Evernote.isPrerelease();

    /**
     * Weak, so this view never keeps the activity alive; shouldOverrideUrlLoading handles the case
     * where the activity has already been collected.
     */
    protected WeakReference<EvernoteFragmentActivity> activityRef;
    /**
     * Set by each loadHtml call; it picks the starting height and is passed along when link clicks
     * are logged.
     */
    protected Placement placement;
    /**
     * Null until the first successful loadHtml; HeightBridge and loadResizeCheckUrl both check for
     * null before using it.
     */
    protected WebView webView;

    public CommEngineEmbeddedView(final Context context) {
        super(context);
    }

    public CommEngineEmbeddedView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CommEngineEmbeddedView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Receives the page height from JavaScript and resizes the WebView to match it.
     */
    private class HeightBridge {
        /**
         * Called from page JavaScript through the name "WebViewResizer", on a thread owned by the
         * WebView rather than the main thread, so the resize itself is posted below.
         */
        @JavascriptInterface
        public void processHeight(final String heightText) {
            if (webView == null) {
                logger.warn("processHeight - mWebView is null; aborting", null);
                return;
            }

            ErrorLogger.logWithValue("processHeight - called with unadjusted height = ", heightText, logger, null);

            boolean needToSetWebViewHeight = false;
            try {
                // If parsing fails, for example on "abc" or "120.5", control goes to the catch and
                // the flag stays false, so the view keeps its current height.
                final int resultHeight = DisplayUtils.adjustForDensity(Integer.parseInt(heightText));
                final int currentHeight = webView.getLayoutParams().height;
                logger.debug("processHeight - resultHeight = " + resultHeight + "; currentHeight = " + currentHeight, null);
                // A height of zero or less is skipped, and so is a height equal to the current
                // layout height, so a repeat report of the same value causes no layout pass.
                needToSetWebViewHeight = (resultHeight > 0) && (resultHeight != currentHeight);
            } catch (Exception exception) {
                logger.error("processHeight - exception thrown: ", exception);
            }

            // If the result indicates that the WebView needs to be resized, do it
            if (needToSetWebViewHeight) {
                // Layout params must be changed on the main thread; the height is parsed again
                // inside because only the boolean leaves the try block above.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setWebViewHeight(DisplayUtils.adjustForDensity(Integer.parseInt(heightText)));
                        } catch (Exception exception) {
                            logger.error("processHeight/run - exception thrown: ", exception);
                        }
                    }
                });
            }
        }
    }

    /**
     * Any exception thrown here, including a null result from findViewById when the layout lacks
     * comm_engine_embedded_web_view, propagates to loadHtml, which then returns false.
     */
    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() throws Exception {
        webView = (WebView) findViewById(R.id.comm_engine_embedded_web_view);

        // Enable javascript
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setUseWideViewPort(true);
        if (debugBuild) {
            ErrorReporter.enableDebugReporting();
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Prevent any signficant scrolling behavior in the WebView
        webView.setOnTouchListener(new OnTouchListener() {
            // Consume the move event so the WebView does not scroll
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is consumed; down and up events still reach the WebView, so
                // taps on links keep working.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // Disable long clicks
        webView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView shows no text selection
                // or context menu.
                return true;
            }
        });
        webView.setLongClickable(false);

        // Add bridge code to handle dynamic resizing
        webView.addJavascriptInterface(new HeightBridge(), "WebViewResizer");

        // Setup a web view client to handle when links are clicked
        webView.setWebViewClient(new WebClientBase() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The page is measured only after it finishes loading, so the body height includes
                // the loaded content.
                loadResizeCheckUrl(CommEngineEmbeddedView.this, "onPageFinished");
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // account stays null once the activity has been collected; the click is still
                // logged.
                Account account = null;
                EvernoteFragmentActivity activity = activityRef.get();
                if (activity != null)
                    account = activity.getAccount();
                UrlLogger.logUrlClickFromRef("CommEngineEmbeddedView", account, activityRef, placement, url);
                // Returning true stops every link from navigating inside this WebView; the URL
                // only goes to UrlLogger.
                return true;
            }
        });
    }

    /**
     * Must run on the main thread; it reuses the existing params object, so the width and other
     * attributes stay as they are.
     */
    private void setWebViewHeight(final int height) {
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = height;
        webView.setLayoutParams(params);
        webView.requestLayout();
    }

    /**
     * Shows the engine's waiting message for the placement, the page the service sent under
     * {@code messageKey}; false when no message waits for it or it could not be loaded.
     */
    public boolean showMessage(@NonNull final EvernoteFragmentActivity activity, @NonNull final Placement placement, final String messageKey) {
        // If messageKey is null or the engine has no ready message for the placement, this returns
        // false and the WebView is left untouched; otherwise the messageKey string itself is
        // passed to loadHtml as the HTML content.
        return messageKey != null && CommEngine.getInstance().hasMessageReady(placement)
                && loadHtml(activity, placement, messageKey);
    }

    /**
     * Returns false only when initWebView throws; in every other case it returns true right away,
     * before the page has finished loading.
     */
    public boolean loadHtml(@NonNull final EvernoteFragmentActivity activity, @NonNull final Placement placement, @NonNull final String htmlContent) {
        logger.debug("loadHtml - called for placement = " + placement, null);

        activityRef = new WeakReference<EvernoteFragmentActivity>(activity);
        this.placement  = placement;

        // We lazy-initialize the WebView
        if (webView == null) {
            try {
                initWebView();
            } catch (Exception exception) {
                logger.error("loadHtml - exception thrown: ", exception);
                return false;
            }
        }

        // CARD and BANNER get a fixed starting height from dimension resources; any other
        // placement keeps the height from the layout until the page reports its own.
        if (this.placement.equals(Placement.CARD)) {
            final int height = activity.getResources().getDimensionPixelSize(R.dimen.comm_engine_card_height);
            setWebViewHeight(height);

        } else if (this.placement.equals(Placement.BANNER)) {
            final int height = activity.getResources().getDimensionPixelSize(R.dimen.comm_engine_banner_height);
            setWebViewHeight(height);
        }

        // The base URL gives relative links and resources in the HTML an origin to resolve
        // against; no history URL is recorded.
        webView.loadDataWithBaseURL(EvernoteUrls.baseUrl, htmlContent, "text/html", "UTF-8", null);

        return true;
    }


    /**
     * Static and given the view explicitly, so anonymous listeners and runnables can call it for
     * any instance.
     */
    static void loadResizeCheckUrl(final CommEngineEmbeddedView commEngineEmbeddedView, final String caller) {
        logger.debug("loadResizeCheckUrl - " + caller + " - called", null);

        if (commEngineEmbeddedView.webView != null) {
            // The page reports body.offsetHeight through the bridge; the result arrives later, in
            // processHeight, not as a return value here.
            commEngineEmbeddedView.webView.loadUrl("javascript:window.WebViewResizer.processHeight(document.querySelector('body').offsetHeight);");
        } else {
            logger.warn("loadResizeCheckUrl - " + caller + " - mWebView is null", null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The 400 ms delay lets the view lay out for the new configuration before the page is
        // measured again.
        ThreadUtils.runDelayed(400, true, new Runnable() {
            @Override
            public void run() {
                loadResizeCheckUrl(CommEngineEmbeddedView.this,  "onConfigurationChanged");
            }
        });
    }
}

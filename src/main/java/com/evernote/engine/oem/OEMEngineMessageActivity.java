/*
 * Shows a server-supplied HTML message in a WebView and reports the message's lifecycle back to
 * the OEM engine. A caller builds the launch intent with createIntent, which carries the parcelled
 * OEMResponse. onCreate reads the response back, stops if it is missing or failed to parse, waits
 * for the auth cookie sync, and then loads the response HTML. Link taps inside the page go through
 * handleUrlOverride, which reports a click, routes the URL as a deep link and decides whether to
 * close. onStart and onStop tell the engine whether the message is on screen, and the back key
 * reports a dismissal.
 */
package com.evernote.engine.oem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evernote.deeplink.DeepLinkHandler;
import com.evernote.deeplink.DeepLinkUtil;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.BetterFragmentActivity;
import com.evernote.ui.WebClientBase;
import com.obnevio.login.AppGlobals;
import com.evernote.util.UriUtil;
import com.evernote.util.WebViewUtil;
import com.obnevio.verse.R;

import io.reactivex.functions.Action;

public class OEMEngineMessageActivity extends BetterFragmentActivity {
    @Override
    public boolean isPinLockable() {
        return false;
    }

    protected static final Logger2 LOG = Logger2.getLogger(OEMEngineMessageActivity.class);
    
    protected static final boolean DEBUG = AppGlobals.features().isInternalBuild();
    
    protected OEMResponse oemResponse;
    
    protected WebView webView;

    public static Intent createIntent(Context context, OEMResponse oemResponse) {
        Intent intent = new Intent(context, OEMEngineMessageActivity.class);
        // The key must match the one onCreate reads with getParcelableExtra.
        intent.putExtra("EXTRA_OEM_RESPONSE", oemResponse);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.oem_engine_message_activity);
        
        oemResponse = getIntent().getParcelableExtra("EXTRA_OEM_RESPONSE");
        
        // A response whose body or JSON could not be read is rejected here, so the later steps of
        // onCreate can use oemResponse and its HTML without a null check.
        if (oemResponse == null || !oemResponse.isConstructedWithoutError()) {
            LOG.error("onCreate - oemResponse is null or not okay; finishing activity now", null);
            finish();
            return;
        }
        
        webView = (WebView) findViewById(R.id.oem_engine_message_web_view);
        
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Both branches route page navigations to handleUrlOverride: internal builds register it
        // through WebViewUtil, and other builds install a WebClientBase subclass directly.
        if (AppGlobals.features().isInternalBuild()) {
            WebViewUtil.setUrlOverrideHandler(webView, "OEMEngineMessageActivity", new WebViewUtil.UrlOverrideHandler() {
                @Override
                public boolean shouldOverrideUrl(WebView view, String url) {
                    return handleUrlOverride(url);
                }
            });
        }
        else {
            webView.setWebViewClient(new WebClientBase() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return handleUrlOverride(url);
                }
            });
        }
        
        final String tag = "OEMEngineMessageActivity";
        final String userId = null;
        // the HTML is loaded once the auth cookie has been set up
        AppGlobals.cookieUtil().syncCookies(tag, userId, getAccount()).subscribe(new Action() {
            
            @Override
            public void run() throws Exception {
                if (DEBUG) {
                    LOG.debug("onCreate - isAuthCookieSet = " + AppGlobals.cookieUtil().isAuthCookieSet(getAccount()), null);
                }
                
                // Relative URLs in the HTML resolve against the engine's base URL, and no history
                // URL is given.
                webView.loadDataWithBaseURL(OEMEngine.getInstance().getBaseUrl(), oemResponse.getHtml(), "text/html", "UTF-8", null);
            }
        });
        
        // A null bundle means this is the first creation, so "_shown" is reported once per display
        // and not again when the activity is recreated, for example after a rotation.
        if (savedInstanceState == null) {
            OEMEngine.getInstance().sendNotificSatsDropPoint(oemResponse.getMessageId(), "_shown");
        }
    }
    
    /**
     * Returning true in every case stops the WebView from loading the tapped URL itself, and the
     * link goes to the deep-link handler instead. Each call reports "_clicked" first. For example,
     * a handled link without the close parameter leaves the message open. A handled link that has
     * the parameter, or any link the handler rejects, finishes the activity.
     */
    protected boolean handleUrlOverride(String url) {
        LOG.debug("overrideUrlLoading - url  = " + url, null);
        
        OEMEngine.getInstance().sendNotificSatsDropPoint(oemResponse.getMessageId(), "_clicked");
        
        boolean urlContainsCloseCommand = DeepLinkUtil.containsCloseCommand(url);
        
        if (urlContainsCloseCommand) {
            // The close parameter is stripped so the deep-link handler sees only the target URL;
            // the flag computed above still decides whether to close.
            url = UriUtil.removeQueryParameter(url, "close");
        }
        
        boolean handled = DeepLinkHandler.handle(this, url, getAccount(), DeepLinkUtil.Source.OEM, LOG);
        
        LOG.debug("overrideUrlLoading - handled = " + handled + "; urlContainsCloseCommand = " + urlContainsCloseCommand, null);
        
        if (handled && !urlContainsCloseCommand) {
            // do nothing
        } else {
            finish();
        }
        
        return true;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        if(null != oemResponse) {
            boolean showing = true;
            
            // onStart sets the showing state and onStop clears it for the same message id, so the
            // engine sees the message as showing only while the activity is started.
            OEMEngine.getInstance().setNativePushDialogShowingState(oemResponse.getMessageId(), showing);
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();

        if(null != oemResponse) {
            boolean showing = false;
            
            OEMEngine.getInstance().setNativePushDialogShowingState(oemResponse.getMessageId(), showing);
        }
    }
    
    @Override
    public void onBackPressed() {
        // The dismissal is reported before the superclass handles the back press.
        OEMEngine.getInstance().sendNotificSatsDropPoint(oemResponse.getMessageId(), "_dismissed");
        
        super.onBackPressed();
    }

    @Override
    public String getGAName() {
        return "OEMEngineMessageActivity";
    }
    
}

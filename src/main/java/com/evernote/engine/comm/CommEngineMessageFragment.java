/*
 * Inflates a layout holding a WebView, reads the placement and HTML from the arguments that
 * CommEngineMessageActivity sets, and loads the HTML against the base URL with JavaScript enabled.
 * Link taps are logged as FULLSCREEN clicks and never navigate inside the WebView.
 */
package com.evernote.engine.comm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.WebClientBase;
import com.evernote.data.messages.comm.Placement;
import com.evernote.constants.EvernoteUrls;
import com.evernote.web.UrlLogger;
import com.obnevio.verse.R;

public class CommEngineMessageFragment extends EvernoteFragment {

    static {
        Logger2.getLogger(CommEngineMessageFragment.class);
    }

    protected WebView webView;

    private Placement placement;

    @Override
    public int getDialogId() {
        return 0;
    }

    @Override
    protected String getFragmentName() {
        return "CommEngineMessageFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.comm_engine_message_fragment, container, false);

        webView = (WebView) root.findViewById(R.id.comm_engine_message_web_view);

        // getArguments must not be null here; if the placement key is missing, getInt returns 0
        // and that 0 is passed to findByValue.
        placement = Placement.findByValue(getArguments().getInt("EXTRA_PLACEMENT"));
        final String htmlContent = getArguments().getString("EXTRA_HTML_CONTENT");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebClientBase() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // activity is a field inherited from EvernoteFragment; returning true keeps the
                // WebView on the message page.
                UrlLogger.logUrlClick("CommEngineMessageFragment", CommEngineMessageFragment.this.activity.getAccount(), CommEngineMessageFragment.this.activity, Placement.FULLSCREEN, url);
                return true;
            }

        });

        webView.loadDataWithBaseURL(EvernoteUrls.baseUrl, htmlContent, "text/html", "UTF-8", null);

        return root;
    }
}

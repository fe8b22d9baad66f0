/*
 * WebView client for the rich-text editor that reloads the editor when the render process crashes
 * or is killed, and forwards zoom changes to the view. It answers two kinds of requests itself:
 * paths containing the attachment-download segment are served from a local file located by the
 * "data" query hash, and requests to the notes host are refetched with OkHttp carrying the account
 * auth token and streamed back. Any other request, or any failure along either path, yields null
 * so the WebView loads it normally. The string-based shouldOverrideUrlLoading lets only
 * file-scheme URLs load inside the view.
 */
package com.obnevio.verse.editor.ce;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.evernote.ui.RenderSafeWebViewClient;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.editor.attachment.AttachmentFiles;
import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import logging.Logger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CeWebViewClient extends RenderSafeWebViewClient {
    protected static final Logger LOG = Logger.forClass(CeWebViewClient.class);
    private final Map<String, String> corsHeaders = Collections.singletonMap("Access-Control-Allow-Origin", "*");

    @NonNull
    private RichTextComposerCe composer;

    public CeWebViewClient(@NonNull RichTextComposerCe composer) {
        this.composer = composer;
    }

    @Override
    protected final boolean handleCrash() {
        // The base class handles the crash first; the editor is then reloaded and true is
        // returned.
        super.handleCrash();
        composer.reloadEditor();
        return true;
    }

    @Override
    protected final void handleKilled() {
        super.handleKilled();
        composer.reloadEditor();
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        LOG.debug("Page did finish loading");
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        LOG.error(String.format("Error occurred: %s", description), null);
    }

    @Override
    public final void onScaleChanged(WebView webView, float v, float v1) {
        ((CeWebView) webView).setCurrentScale(v, v1);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        LOG.debug("CeWebViewClient shouldInterceptRequest " + webResourceRequest.getUrl());
        WebResourceResponse response = null;
        Uri requestUrl = webResourceRequest.getUrl();
        // The path is matched by substring, so this branch applies on any host whose path contains
        // the download segment.
        if (requestUrl.getPath() != null && requestUrl.getPath().contains("/third/versemeta/download")) {
            String data = requestUrl.getQueryParameter("data");

            // A missing or empty "data" parameter falls through to return null.
            if (!TextUtils.isEmpty(data)) {
                try {
                    // The file path is built from the composer's attachment root, its note id, and
                    // the hash taken from the query.
                    File file = new File(AttachmentFiles.INSTANCE.buildHashPath(composer.getAttachmentRoot(),composer.getAttachmentNoteId(), data));
                    if (file.exists()) {
                        LOG.info("CeWebViewClient getWebResourceResponse file:" + file.getPath());
                        FileInputStream inputStream = new FileInputStream(file);                        
                        // The WebView reads and closes the returned stream; the content type is
                        // always generic binary with UTF-8 encoding.
                        return new WebResourceResponse("application/octet-stream", "UTF-8", inputStream);
                    }
                } catch (Exception e) {
                    // Any failure, such as the file vanishing between the exists check and opening
                    // it, is logged and null is returned.
                    LOG.error("CeWebViewClient Can't load local attachment info", e);
                }
            }
        } else if (isNotesHost(requestUrl)) {
            // The WebView's own request headers are copied after the auth header, so both go to
            // the server.
            Map<String, String> headers = webResourceRequest.getRequestHeaders();
            try {
                OkHttpClient client = new OkHttpClient();

                Request.Builder request = new Request.Builder();
                request.url(requestUrl.toString());
                request.addHeader("auth", AppGlobals.getAccountManager().getAccount().getInfo().getAuthToken());
                for (String name : headers.keySet()) {
                    request.addHeader(name, headers.get(name));
                }
                // The call is synchronous; shouldInterceptRequest runs off the UI thread, so
                // blocking here does not freeze the page's main thread.
                Response res = client.newCall(request.build()).execute();
                // The Content-Type header is preferred; when it is absent the body's content type
                // string is used, which reads "null" if the body has none.
                String mimeType = res.header("Content-Type", String.valueOf(res.body().contentType()));
                // WebResourceResponse expects a bare MIME type: for example "text/html;
                // charset=UTF-8" loses the charset to become "text/html; " and then loses the
                // semicolon and is trimmed to "text/html".
                if (mimeType.toLowerCase().contains("charset=utf-8")) {
                    mimeType = mimeType.replaceAll("(?i)charset=utf-8", "");
                }
                if (mimeType.contains(";")) {
                    mimeType = mimeType.replaceAll(";", "").trim();
                }
                // The encoding comes from the body's charset and defaults to "utf-8" when no
                // charset is declared.
                String encoding = res.body().contentType() != null && res.body().contentType().charset() != null ? res.body().contentType().charset().name() : "utf-8";
                response = new WebResourceResponse(mimeType, encoding, res.body().byteStream());
            } catch (Exception e) {
                // Network or auth failures return null so the WebView falls back to its own
                // loading.
                response = null;
            }
        }
        return response;
    }

    /**
     * Matches the host case-insensitively, either exactly or as a subdomain: "API.Notes.Example"
     * matches, while "othernotes.example" does not because no dot precedes the suffix.
     */
    private static boolean isNotesHost(Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("notes.example") || host.endsWith(".notes.example");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        LOG.debug(String.format("shouldOverrideUrlLoading %s", request));
        // The request-based overload only logs and defers to the base class.
        return super.shouldOverrideUrlLoading(webView, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        LOG.debug(String.format("shouldOverrideUrlLoading %s", url));
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // File-scheme URLs return false and load in the view; every other scheme returns true
            // and is not loaded. A URL with no scheme throws NullPointerException here, which is
            // caught and also ends in true.
            if (scheme.startsWith("file")) {
                return false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return true;
    }

}

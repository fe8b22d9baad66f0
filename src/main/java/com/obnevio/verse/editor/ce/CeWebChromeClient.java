/*
 * WebChromeClient for the editor page that claims every JavaScript console message as handled.
 */
package com.obnevio.verse.editor.ce;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;

import logging.Logger;

public class CeWebChromeClient extends WebChromeClient {
    static {
        Logger.forTag("Javascript");
    }

    /**
     * Returning true stops WebView from writing the message to its default log.
     */
    @Override // android.webkit.WebChromeClient
    public boolean onConsoleMessage(@NonNull ConsoleMessage consoleMessage) {
        return true;
    }
}

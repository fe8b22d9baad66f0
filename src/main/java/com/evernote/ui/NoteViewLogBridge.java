package com.evernote.ui;

import android.webkit.JavascriptInterface;

import com.evernote.ui.helper.JsBridgeBase;

/** Java bridge to allow the web content to log messages */
class NoteViewLogBridge extends JsBridgeBase {
    /**
     * The fragment argument is ignored; the bridge keeps no reference to it.
     */
    NoteViewLogBridge(NoteViewFragment fragment) {}

    /**
     * Exposed to page JavaScript; each message is written to the fragment logger at debug level.
     */
    @JavascriptInterface
    public void log(final String msg) {
        NoteViewFragment.logger.debug(msg, null);
    }
}

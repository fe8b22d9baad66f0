// Stands in for the web clipper's background clip engine (the queue of pages that are clipped in a
// hidden WebView with the clipper's scripts and then uploaded): there is no such engine here, so
// waking it finds nothing to clip or upload.
package com.obnevio.clipper;

import com.evernote.client.Account;

public final class ClipController {

    private static final ClipController INSTANCE = new ClipController();

    private ClipController() {
    }

    public static ClipController getInstance() {
        return INSTANCE;
    }

    /** Resumes the account's pending clips and uploads; none are ever pending here. */
    public void wakeUp(Account account) {
    }
}

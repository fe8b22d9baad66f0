package com.evernote.android.collect.session;

/**
 * The image collecting session of the signed-in account.
 */
public interface CollectSession {

    /** Makes the app's collect session. */
    interface Provider {
        CollectSession createCollectConfig();
    }
}

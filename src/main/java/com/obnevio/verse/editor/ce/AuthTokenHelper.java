package com.obnevio.verse.editor.ce;

import android.app.Activity;

import com.evernote.client.Account;

/**
 * Tokens of third-party services the editor asks for. No such service is linked to the app, so
 * every request is answered without a token.
 */
public final class AuthTokenHelper {

    public static final AuthTokenHelper INSTANCE = new AuthTokenHelper();

    private AuthTokenHelper() {
    }

    public void getAuthToken(Activity activity, Account account, String serviceName, boolean refresh,
                             boolean askUserForPermission, AuthCallback callback) {
        EditorBridge.LOG.info("no linked service for " + serviceName);
        callback.onAuthToken(serviceName, null);
    }
}

package com.obnevio.verse.editor.ce;

/** Hears the answer to an editor request for a third-party service's token. */
public interface AuthCallback {

    /** The token for the service, or null when there is none. */
    default void onAuthToken(String serviceName, String token) {
    }
}

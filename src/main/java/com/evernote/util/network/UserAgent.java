/*
 * Returns UserAgentInterceptor's text unchanged, the value WebViewUtil.getUserAgent also gives.
 */
package com.evernote.util.network;

import network.UserAgentInterceptor;

/** The app's User-Agent text. */
public final class UserAgent {
    private UserAgent() {
    }

    public static String get() {
        return UserAgentInterceptor.getUserAgentString();
    }
}

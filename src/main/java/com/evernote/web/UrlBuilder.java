package com.evernote.web;

import android.text.TextUtils;

/**
 * Makes a full web address out of the account's web base (which may come without a scheme).
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /** The base with a scheme (https when it has none) and without a trailing slash; "" for none. */
    public static String buildUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        String url = baseUrl.contains("://") ? baseUrl : "https://" + baseUrl;
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}

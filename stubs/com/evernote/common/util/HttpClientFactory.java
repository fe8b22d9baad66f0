// Stands in for the maker's common library: HttpClientFactory, which makes the HTTP clients the API calls go through (here one OkHttp client).
package com.evernote.common.util;

import android.content.Context;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    private final OkHttpClient client = new OkHttpClient();

    public HttpClientFactory(Context context, Object proxy, boolean trustAll, Object userAgent) {
    }

    public OkHttpClient getClient() {
        return client;
    }
}

package com.evernote.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import network.HttpClientProvider;
import okhttp3.Request;
import okhttp3.Response;

/** Plain HTTP calls that answer JSON. */
public final class HttpUtil {
    private HttpUtil() {
    }

    public static Request.Builder requestBuilder(String url) {
        return new Request.Builder().url(url);
    }

    /** Sends the request and reads the answer as a JSON object; a failed status is an IOException. */
    public static JSONObject executeForJson(Request request) throws IOException, JSONException {
        try (Response response = HttpClientProvider.getClient(true).newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            return new JSONObject(response.body().string());
        }
    }
}

package http;

import okhttp3.Request;

/** Starts a request; with a token the request carries the account's auth cookie. */
public final class RequestBuilderFactory {

    private RequestBuilderFactory() {
    }

    public static Request.Builder create(String url, String authToken) {
        Request.Builder builder = new Request.Builder();
        if (url != null) {
            builder.url(url);
        }
        if (authToken != null) {
            builder.header("Cookie", "auth=" + authToken);
        }
        return builder;
    }
}

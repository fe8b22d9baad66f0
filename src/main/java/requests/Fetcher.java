package requests;

import app.http.ResponseCallback;
import callback.HttpCallback;
import callback.RequestCallback;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A GET request built step by step: url, headers and query parameters, then sent on the client. */
public final class Fetcher {

    private final OkHttpClient client;
    private final Request.Builder builder = new Request.Builder();
    private HttpUrl.Builder url;
    private String body;
    private boolean json = true;
    private final java.util.List<String[]> pendingParams = new java.util.ArrayList<>();

    /** Whether the request goes out as a POST even with no body (its parameters then stay in the URL). */
    private final boolean post;

    public Fetcher(OkHttpClient client) {
        this(client, false);
    }

    public Fetcher(OkHttpClient client, boolean post) {
        this.client = client;
        this.post = post;
    }

    public Fetcher url(String url) {
        this.url = HttpUrl.get(url).newBuilder();
        for (String[] param : pendingParams) {
            this.url.addQueryParameter(param[0], param[1]);
        }
        pendingParams.clear();
        return this;
    }

    public Fetcher addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    public Fetcher body(String json) {
        this.body = json;
        return this;
    }

    /** Whether the body goes out as JSON (the default) or as plain text. */
    public Fetcher json(boolean json) {
        this.json = json;
        return this;
    }

    /** Whether the answer may come from the client's cache (the default); false always asks the server. */
    public Fetcher setCacheable(boolean cacheable) {
        builder.cacheControl(cacheable ? new okhttp3.CacheControl.Builder().build() : okhttp3.CacheControl.FORCE_NETWORK);
        return this;
    }

    /** Adds a query parameter; one added before {@link #url} is kept until the URL is set. */
    public Fetcher addParam(String name, String value) {
        if (url == null) {
            pendingParams.add(new String[]{name, value});
        } else {
            url.addQueryParameter(name, value);
        }
        return this;
    }

    /** Sends the request; a 2xx body is handed over as text, anything else as a failure. */
    public void enqueue(final RequestCallback callback) {
        Request request = builder.url(url.build()).get().build();
        client.newCall(request).enqueue(new ResponseCallback(new HttpCallback() {
            @Override
            public void onSuccess(Response response) throws Exception {
                callback.onSuccess(response.body().string());
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }
        }));
    }

    /** Sends the GET request on the calling thread and returns its response. */
    public Response execute() throws java.io.IOException {
        return client.newCall(builder.url(url.build()).build()).execute();
    }

    /** Sends the request, as a POST of the JSON body when one is set (an empty POST when made by RequestManager.post); the status and body reach the callback. */
    public void execute(final lib.common.http.callback.ResponseCallback callback) {
        builder.url(url.build());
        if (body != null) {
            builder.post(RequestBody.create(body, MediaType.get(json ? "application/json; charset=utf-8" : "text/plain; charset=utf-8")));
        } else if (post) {
            builder.post(RequestBody.create(new byte[0], null));
        }
        client.newCall(builder.build()).enqueue(new ResponseCallback(new HttpCallback() {
            @Override
            public void onSuccess(Response response) throws Exception {
                callback.onSuccess(response.code(), response.body().string());
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }
        }));
    }
}

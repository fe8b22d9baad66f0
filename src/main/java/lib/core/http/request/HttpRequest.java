/*
 * Base of the builder-style requests. The setters record URL, headers and tag, and execute asks
 * the subclass's build for the method, URL and body. It then lays the headers and tag on top and
 * enqueues the call on the shared client. Results come back through HttpCallback, with -1 as the
 * code whenever there is no HTTP status.
 */
package lib.core.http.request;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import lib.core.http.callback.HttpCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A request to build with a URL and headers, then run in the background. */
public abstract class HttpRequest {
    private final OkHttpClient client;
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected Object tag;

    protected HttpRequest(OkHttpClient client) {
        this.client = client;
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest addHeader(String name, String value) {
        // A repeated name replaces the earlier value, and a null value is sent as an empty header.
        headers.put(name, value == null ? "" : value);
        return this;
    }

    /** Marks the request, so the requests of one screen can be told apart. */
    public HttpRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    protected abstract Request.Builder build();

    /** Runs the request; [callback] hears on a background thread. Codes other than 2xx are failures. */
    public void execute(final HttpCallback callback) {
        // Headers are applied after build, so a stored header replaces any header of the same name
        // that the subclass set.
        Request.Builder builder = build();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        // enqueue returns at once, and the callback runs on OkHttp's dispatcher thread, not the
        // caller's.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // Reading the body can fail mid-stream. That failure is reported as -1 with
                    // the exception's message, like a network failure, and skips the status check.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    callback.onFailure(-1, e.getMessage());
                    return;
                }
                // isSuccessful covers 200 to 299, so a 404 arrives as onFailure(404, body) with
                // the server's text.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.code(), body);
                } else {
                    callback.onFailure(response.code(), body);
                }
            }
        });
    }
}

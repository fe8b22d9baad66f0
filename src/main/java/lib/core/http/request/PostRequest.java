package lib.core.http.request;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST of a text body, JSON when [setJson] says so. */
public class PostRequest extends HttpRequest {
    private boolean json;
    private String body = "";

    public PostRequest(OkHttpClient client) {
        super(client);
    }

    public PostRequest setJson(boolean json) {
        this.json = json;
        return this;
    }

    public PostRequest body(String body) {
        this.body = body;
        return this;
    }

    @Override
    protected Request.Builder build() {
        MediaType type = MediaType.parse(json ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        return new Request.Builder().url(url).post(RequestBody.create(type, body));
    }
}

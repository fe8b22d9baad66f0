package requests;

import app.http.ResponseCallback;
import callback.HttpCallback;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Uploads over the shared client: a JSON body POSTed to a url, with headers and a tag to cancel by. */
public final class Uploader {

    private final OkHttpClient client;
    private final Request.Builder builder = new Request.Builder();
    private JSONObject body;

    public Uploader(OkHttpClient client) {
        this.client = client;
    }

    /** RequestManager.cancelRequests(tag) cancels the request while it is queued. */
    public Uploader setTag(Object tag) {
        builder.tag(Object.class, tag);
        return this;
    }

    public Uploader setBody(JSONObject body) {
        this.body = body;
        return this;
    }

    public Uploader addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    public Uploader setUrl(String url) {
        builder.url(url);
        return this;
    }

    /** POSTs the body; the status and response text reach the callback, failures on the main thread. */
    public void execute(final lib.common.http.callback.ResponseCallback callback) {
        builder.post(RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8")));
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

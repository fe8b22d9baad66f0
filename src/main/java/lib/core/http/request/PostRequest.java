/*
 * Picks the POST body at build time. Any added parameter makes a form body, and the text body and
 * JSON flag are then ignored. Otherwise the text body is sent as JSON or plain text in UTF-8.
 * execute adds the headers and tag.
 */
package lib.core.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST of a text body, JSON when [setJson] says so; a form when parameters are added. */
public class PostRequest extends HttpRequest {
    private boolean json;
    private String body = "";
    private final Map<String, String> params = new LinkedHashMap<>();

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

    public PostRequest addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    @Override
    protected Request.Builder build() {
        if (!params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value is sent as an empty form field.
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            return new Request.Builder().url(url).post(form.build());
        }
        // The JSON flag only changes the content type; the text is sent as given and not checked.
        MediaType type = MediaType.parse(json ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        return new Request.Builder().url(url).post(RequestBody.create(type, body));
    }
}

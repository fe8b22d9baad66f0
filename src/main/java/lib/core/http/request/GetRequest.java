/*
 * Builds a GET. Parameters keep their insertion order, and build, called from HttpRequest.execute,
 * adds them to the URL's query before the base class lays on headers and the tag. The overrides
 * return GetRequest, so chained calls can still reach addParam.
 */
package lib.core.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A GET with query parameters. */
public class GetRequest extends HttpRequest {
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetRequest(OkHttpClient client) {
        super(client);
    }

    @Override
    public GetRequest url(String url) {
        super.url(url);
        return this;
    }

    @Override
    public GetRequest addHeader(String name, String value) {
        super.addHeader(name, value);
        return this;
    }

    @Override
    public GetRequest tag(Object tag) {
        super.tag(tag);
        return this;
    }

    public GetRequest addParam(String name, String value) {
        // A repeated name replaces the earlier value, so each name appears once in the query.
        params.put(name, value);
        return this;
    }

    @Override
    protected Request.Builder build() {
        // HttpUrl.get throws when url is unset or not an http or https URL, so url must be set
        // before execute.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(builder.build()).get();
    }
}

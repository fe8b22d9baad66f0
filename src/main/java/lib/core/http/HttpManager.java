/*
 * One eagerly built singleton owns the OkHttpClient. get and post give each new request that same
 * client, so every request made here shares its connection pool and its user-agent interceptor.
 */
package lib.core.http;

import lib.core.http.request.GetRequest;
import lib.core.http.request.HttpRequest;
import lib.core.http.request.PostRequest;
import network.UserAgentInterceptor;
import okhttp3.OkHttpClient;

/** Makes requests over one shared HTTP client. */
public final class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor.getInstance())
            .build();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public GetRequest get() {
        return new GetRequest(client);
    }

    public PostRequest post() {
        return new PostRequest(client);
    }
}

package network;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.OkHttpClient;

/**
 * The shared HTTP clients: a plain one and one that sets the app's User-Agent. Both are built on
 * first use and rebuilt after clearCache.
 */
public final class HttpClientProvider {

    /** 1 once the class is initialised; reading it makes sure that has happened. */
    public static int sInitState;

    private static OkHttpClient defaultClient;
    private static OkHttpClient userAgentClient;

    static {
        sInitState = 1;
    }

    private HttpClientProvider() {
    }

    public static synchronized OkHttpClient getDefaultClient() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient.Builder().build();
        }
        return defaultClient;
    }

    /** With withUserAgent, the client sends the app's User-Agent on every request. */
    public static synchronized OkHttpClient getClient(boolean withUserAgent) {
        if (!withUserAgent) {
            return getDefaultClient();
        }
        if (userAgentClient == null) {
            userAgentClient = getDefaultClient().newBuilder()
                    .addInterceptor(UserAgentInterceptor.getInstance())
                    .build();
        }
        return userAgentClient;
    }

    public static synchronized void clearCache() {
        defaultClient = null;
        userAgentClient = null;
    }

    /** Timeouts and broken or refused connections are worth another attempt. */
    public static boolean isRetryableError(Exception e) {
        return e instanceof SocketTimeoutException || e instanceof SocketException;
    }
}

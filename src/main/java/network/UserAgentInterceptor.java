/*
 * One shared interceptor rewrites every outgoing request so that it carries a User-Agent built
 * from the OS release, the manufacturer and the model.
 */
package network;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the app's User-Agent on every request that goes through it.
 */
public final class UserAgentInterceptor implements Interceptor {

    private static final UserAgentInterceptor INSTANCE = new UserAgentInterceptor();

    private UserAgentInterceptor() {
    }

    public static UserAgentInterceptor getInstance() {
        return INSTANCE;
    }

    /** For example "Verse Android/15 (Google Pixel 8)". */
    public static String buildUserAgent() {
        return "Verse Android/" + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    public static String getUserAgentString() {
        return buildUserAgent();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any User-Agent the request already has instead of adding a second one;
        // the string is rebuilt for each request.
        Request request = chain.request().newBuilder()
                .header("User-Agent", buildUserAgent())
                .build();
        return chain.proceed(request);
    }
}

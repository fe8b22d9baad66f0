/*
 * Sends HTTP requests through a shared client and turns the reply body into a JSONObject.
 * createRequestBuilder starts a request with an Accept-Language header taken from the default
 * locale. Callers then set the method and body, build the request and pass it to executeForJson,
 * which calls execute and parses the body text. execute logs each failure and rethrows it as a
 * TTransportException, closing the body first when one was obtained. executeForJson closes the
 * body on both success and failure.
 */
package account;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.evernote.thrift.transport.TTransportException;
import com.obnevio.login.AppGlobals;

import http.RequestBuilderFactory;
import app.thread.ResponseCloser;
import logging.Logger;
import network.HttpClientProvider;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ApiClient {
    private static final Logger LOG = AppGlobals.getLogger();

    /**
     * Returns the open body only for a successful status with a non-null body, and the caller then
     * owns it and must close it. The two TTransportExceptions thrown inside the try are caught by
     * the catch below, so they are logged and wrapped once more like any other error.
     */
    private static ResponseBody execute(Request request) throws TTransportException {
        ResponseBody response = null;
        try {
            Response httpResponse = HttpClientProvider.getClient(true).newCall(request).execute();
            response = httpResponse.body();
            if (!httpResponse.isSuccessful()) {
                throw new TTransportException("HTTP Response code: " + httpResponse.code());
            } else if (response == null) {
                throw new TTransportException("Response body was null");
            } else {
                return response;
            }
        } catch (Exception e) {
            // On failure the caller never receives the body, so it is closed here.
            if (response != null) ResponseCloser.closeQuietly(response);
            LOG.error("Failure trying to request url: " + request.url() + " : " + e.getMessage(), e);
            throw new TTransportException(e);
        }
    }

    public static Request.Builder createRequestBuilder(String url) {
        Request.Builder requestBuilder = RequestBuilderFactory.create(url, null);
        Locale locale = Locale.getDefault();
        // Falls back to Locale.CHINA when no default locale is returned.
        if (locale == null) locale = Locale.CHINA;
        LOG.debug("locale=" + locale.toString());
        // Turns the underscore form into a hyphenated tag, e.g. Locale.CHINA gives "zh_CN", which
        // becomes "zh-CN".
        String localeString = locale.toString().replace("_", "-");
        LOG.debug("locale after modification=" + localeString);
        try {
            // URL encoding leaves letters, digits and hyphens as they are, so "zh-CN" is sent
            // unchanged; if adding the header fails, the error is only logged and the builder is
            // returned without it.
            requestBuilder.addHeader("Accept-Language", URLEncoder.encode(localeString, "UTF-8"));
        } catch (Exception e) {
            LOG.error("couldn't set Accept-Language header", e);
        }
        return requestBuilder;
    }

    /**
     * Reads the whole body with string() before parsing, so the body is spent once this returns;
     * network, status and JSON errors all propagate to the caller.
     */
    public static JSONObject executeForJson(Request request) throws TTransportException, IOException, JSONException {
        ResponseBody response = null;
        JSONObject jsonObject;
        try {
            try {
                response = execute(request);
                jsonObject = new JSONObject(response.string());
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable th) {
            // Closes the body on any failure, including a parse error after a successful read, and
            // then rethrows the original throwable.
            if (response != null) ResponseCloser.closeQuietly(response);
            throw th;
        }
        // On success the body is closed only after its text has been read into the JSONObject.
        ResponseCloser.closeQuietly(response);
        return jsonObject;
    }
}

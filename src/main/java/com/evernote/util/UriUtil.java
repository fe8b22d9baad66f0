package com.evernote.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for the parts of a URI.
 */
public final class UriUtil {

    private UriUtil() {
    }

    /**
     * The query parameters of the URI by name, the first value of each; names are lower-cased when
     * {@code caseSensitive} is false.
     */
    public static Map<String, String> parseQueryParams(Uri uri, boolean caseSensitive) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            String key = caseSensitive ? name : name.toLowerCase(java.util.Locale.US);
            if (!params.containsKey(key)) {
                params.put(key, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    /** {@code url} without its query parameter {@code name} (every value of it); other parts stay as they were. */
    public static String removeQueryParameter(String url, String name) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical() || uri.getQueryParameter(name) == null) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (!key.equals(name)) {
                for (String value : uri.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, value);
                }
            }
        }
        return builder.build().toString();
    }

    public static Map<String, String> parseQueryParams(String url) {
        return parseQueryParams(Uri.parse(url), true);
    }

    /** Whether the URI points at the service host of the selected bootstrap profile or a subdomain of it. */
    public static boolean isEvernoteUri(Uri uri) {
        String host = uri.getHost();
        String serviceHost = app.login.BootstrapManager.getInstance().getServiceHost();
        if (host == null || serviceHost == null) {
            return false;
        }
        host = host.toLowerCase(java.util.Locale.US);
        serviceHost = serviceHost.split(":")[0].toLowerCase(java.util.Locale.US);
        return host.equals(serviceHost) || host.endsWith("." + serviceHost);
    }
}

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
}

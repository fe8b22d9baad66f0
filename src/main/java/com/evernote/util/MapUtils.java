package com.evernote.util;

import java.util.Map;

/** Maps written out for log lines. */
public final class MapUtils {
    private MapUtils() {
    }

    /** One "key=value" line per entry; "null" for no map. */
    public static String toLogString(Map<?, ?> map) {
        if (map == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        return sb.toString();
    }
}

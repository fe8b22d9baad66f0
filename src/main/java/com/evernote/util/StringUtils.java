package com.evernote.util;

import android.text.TextUtils;

/**
 * Small string and file-name helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static String replace(String s, String target, String replacement) {
        return s == null ? null : s.replace(target, replacement);
    }

    /** The last path segment, or the whole string when it has no '/'. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The text after the last '.' of the file name, or null when it has none. */
    public static String getExtension(String fileName) {
        String name = getFileName(fileName);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }

    public static String join(Iterable<String> parts, String separator) {
        return TextUtils.join(separator, parts);
    }

    /** The names as one phrase: "A", "A and B", "A, B and C". */
    public static String joinNames(android.content.Context context, java.util.List<String> names) {
        if (names.isEmpty()) {
            return "";
        }
        if (names.size() == 1) {
            return names.get(0);
        }
        String head = TextUtils.join(context.getString(com.obnevio.verse.R.string.names_separator), names.subList(0, names.size() - 1));
        return context.getString(com.obnevio.verse.R.string.names_last_pair, head, names.get(names.size() - 1));
    }

    /** The text to show: empty for null. */
    public static String toDisplayString(String s) {
        return s == null ? "" : s;
    }

    public static CharSequence toDisplayText(CharSequence s) {
        return s == null ? "" : s;
    }
}

/*
 * Static helpers, with no instances. In the emptiness, membership and index checks a null array,
 * collection, map or list counts as empty, absent or out of range. The string preparation copies
 * rather than edits, the resource-ID reader consumes its typed array, and the service lookups cast
 * what the context returns.
 */
package com.evernote.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe array and collection checks, and typed system-service lookups.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isNullOrEmpty(Object[] a) {
        return isEmpty(a);
    }

    /**
     * Compares element by element with equals, where null matches only null; for example,
     * contains(null, {"a", null}) is true, and a null array gives false.
     */
    public static <T> boolean contains(T value, T[] array) {
        if (array == null) {
            return false;
        }
        for (T t : array) {
            if (t == null ? value == null : t.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(Object value, Collection<?> c) {
        return c != null && c.contains(value);
    }

    /**
     * For a list of size 3, indexes 0 to 2 are valid, while -1 and 3 are not.
     */
    public static boolean isValidIndex(int index, List<?> list) {
        return list != null && index >= 0 && index < list.size();
    }

    /** A copy of the strings, trimmed for display (and upper-cased when asked); null entries stay null. */
    public static String[] prepareStrings(String[] strings, boolean upperCase) {
        if (strings == null) {
            return null;
        }
        String[] prepared = new String[strings.length];
        for (int i = 0; i < strings.length; i++) {
            String value = strings[i] == null ? null : strings[i].trim();
            // Upper-casing uses the default locale and is applied only to entries that are not
            // null.
            prepared[i] = value != null && upperCase ? value.toUpperCase(java.util.Locale.getDefault()) : value;
        }
        return prepared;
    }

    /**
     * A missing resource entry becomes 0. The array is recycled here, so callers must not use it
     * after this call.
     */
    public static int[] toResourceIds(TypedArray array) {
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    public static LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public static LayoutInflater inflaterFrom(Context context) {
        return LayoutInflater.from(context);
    }

    /**
     * Each lookup casts the result of getSystemService for its service constant to the matching
     * manager type.
     */
    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static ClipboardManager getClipboardManager(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}

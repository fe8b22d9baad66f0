// Stands in for android-job's PersistableBundleCompat (a key/value bundle kept with a scheduled job); members under the names the code calls.
package com.evernote.android.job.util.support;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps values in a HashMap by key; a typed getter returns the default, or null, when the key is
 * missing or holds another type, and the copy constructor shares array values with the source
 * instead of copying them.
 */
public class PersistableBundleCompat {

    private final Map<String, Object> values = new HashMap<>();

    public PersistableBundleCompat() {
    }

    public PersistableBundleCompat(PersistableBundleCompat other) {
        if (other != null) {
            values.putAll(other.values);
        }
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        values.put(key, value);
    }

    public void putStringArray(String key, String[] value) {
        values.put(key, value);
    }

    /** containsKey */
    public boolean a(String key) {
        return values.containsKey(key);
    }

    /** get */
    public Object c(String key) {
        return values.get(key);
    }

    /** getBoolean */
    public boolean d(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** getIntArray */
    public int[] f(String key) {
        Object value = values.get(key);
        return value instanceof int[] ? (int[]) value : null;
    }

    /** getString */
    public String h(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /** getStringArray */
    public String[] i(String key) {
        Object value = values.get(key);
        return value instanceof String[] ? (String[]) value : null;
    }

    /** isEmpty */
    public boolean j() {
        return values.isEmpty();
    }

    /** keySet */
    public Set<String> k() {
        return values.keySet();
    }

    /** putBoolean */
    public void m(String key, boolean value) {
        values.put(key, value);
    }

    /** putLong */
    public void p(String key, long value) {
        values.put(key, value);
    }

    /** putString */
    public void q(String key, String value) {
        values.put(key, value);
    }

    /** putStringArray */
    public void r(String key, String[] value) {
        values.put(key, value);
    }

    /** size */
    public int u() {
        return values.size();
    }
}

package com.evernote.util;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/** Puts saved preference entries back into a preferences file. */
public final class WorkspaceViewState {

    private WorkspaceViewState() {
    }

    /** Writes each entry under its key with the type of its value; entries of other types are skipped. */
    @SuppressWarnings("unchecked")
    public static void restore(SharedPreferences prefs, Map<String, ?> entries) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof String) {
                editor.putString(entry.getKey(), (String) value);
            } else if (value instanceof Set) {
                editor.putStringSet(entry.getKey(), (Set<String>) value);
            }
        }
        editor.apply();
    }
}

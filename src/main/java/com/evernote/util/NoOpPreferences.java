/*
 * Serves wherever a SharedPreferences is required but nothing may be kept. The single INSTANCE
 * answers each getter with the caller's default and reports no keys. It hands out one shared
 * editor whose puts, remove and clear all return the editor itself, so chained calls still run,
 * while commit and apply store nothing. Listeners are never held, so none is ever called.
 */
package com.evernote.util;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/** Preferences that hold nothing: every read gives the default and every write is dropped. */
public final class NoOpPreferences implements SharedPreferences {

    /**
     * This is the only instance, since the constructor is private; callers can share it because it
     * holds no state.
     */
    public static final NoOpPreferences INSTANCE = new NoOpPreferences();

    /**
     * One editor can serve every edit() call because it keeps no pending changes, so a chain such
     * as edit().putInt(k, 1).apply() ends with nothing written.
     */
    private static final Editor EDITOR = new Editor() {
        @Override
        public Editor putString(String key, @Nullable String value) {
            return this;
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            return this;
        }

        @Override
        public Editor remove(String key) {
            return this;
        }

        @Override
        public Editor clear() {
            return this;
        }

        @Override
        public boolean commit() {
            // Reports success, so callers that check the result carry on as if the write were
            // stored.
            return true;
        }

        @Override
        public void apply() {
        }
    };

    private NoOpPreferences() {
    }

    @Override
    public Map<String, ?> getAll() {
        // The map is empty and immutable, which matches contains returning false for every key.
        return Collections.emptyMap();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return defValue;
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return defValues;
    }

    @Override
    public int getInt(String key, int defValue) {
        return defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        return defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        return defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return defValue;
    }

    @Override
    public boolean contains(String key) {
        return false;
    }

    @Override
    public Editor edit() {
        return EDITOR;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }
}

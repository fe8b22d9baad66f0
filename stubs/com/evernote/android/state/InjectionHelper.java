// Stands in for android-state's InjectionHelper (the typed Bundle puts and gets the generated X$$StateSaver classes call).
package com.evernote.android.state;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class InjectionHelper {

    /**
     * The stub never uses this: every value goes under the bare key passed in, while android-state
     * combines each key with this base key.
     */
    private final String baseKey;
    private final Map<String, Bundler<?>> bundlers;

    public InjectionHelper(String baseKey, Map<String, Bundler<?>> bundlers) {
        this.baseKey = baseKey;
        this.bundlers = bundlers;
    }

    public boolean getBoolean(Bundle state, String key) {
        return state != null && state.getBoolean(key);
    }

    public void putBoolean(Bundle state, String key, boolean value) {
        if (state != null) state.putBoolean(key, value);
    }

    public Boolean getBoxedBoolean(Bundle state, String key) {
        return state != null && state.containsKey(key) ? state.getBoolean(key) : null;
    }

    public void putBoxedBoolean(Bundle state, String key, Boolean value) {
        if (state == null) return;
        if (value == null) state.remove(key);
        else state.putBoolean(key, value);
    }

    public int getInt(Bundle state, String key) {
        return state == null ? 0 : state.getInt(key);
    }

    public void putInt(Bundle state, String key, int value) {
        if (state != null) state.putInt(key, value);
    }

    public String getString(Bundle state, String key) {
        return state == null ? null : state.getString(key);
    }

    public void putString(Bundle state, String key, String value) {
        if (state != null) state.putString(key, value);
    }

    public CharSequence getCharSequence(Bundle state, String key) {
        return state == null ? null : state.getCharSequence(key);
    }

    public void putCharSequence(Bundle state, String key, CharSequence value) {
        if (state != null) state.putCharSequence(key, value);
    }

    public Parcelable getParcelable(Bundle state, String key) {
        return state == null ? null : state.getParcelable(key);
    }

    public void putParcelable(Bundle state, String key, Parcelable value) {
        if (state != null) state.putParcelable(key, value);
    }

    public Serializable getSerializable(Bundle state, String key) {
        return state == null ? null : state.getSerializable(key);
    }

    public void putSerializable(Bundle state, String key, Serializable value) {
        if (state != null) state.putSerializable(key, value);
    }

    public ArrayList<String> getStringArrayList(Bundle state, String key) {
        return state == null ? null : state.getStringArrayList(key);
    }

    public void putStringArrayList(Bundle state, String key, ArrayList<String> value) {
        if (state != null) state.putStringArrayList(key, value);
    }
}

package com.evernote.config;

import app.config.ConfigManager;

/**
 * The app's remote settings as the older screens read them: key first, then the default, which
 * also gives the type of the value. The values come from {@link ConfigManager}, which keeps what it
 * fetches on disk.
 */
public final class AppPreferenceStore {
    private static final AppPreferenceStore INSTANCE = new AppPreferenceStore();

    private AppPreferenceStore() {
    }

    public static AppPreferenceStore getInstance() {
        return INSTANCE;
    }

    public static AppPreferenceStore instance() {
        return INSTANCE;
    }

    public <T> T getValue(String key, T defaultValue) {
        return ConfigManager.getInstance().getValue(defaultValue, key);
    }

    public <T> T get(String key, T defaultValue) {
        return getValue(key, defaultValue);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        return getValue(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getValue(key, defaultValue);
    }

    public Long getLong(String key, Long defaultValue) {
        return getValue(key, defaultValue);
    }

    /** Reads the settings saved by earlier fetches. */
    public void load() {
        ConfigManager.getInstance().loadSavedConfigs();
    }

    /** Fetches the settings again when the last fetch is old enough. */
    public void refresh() {
        ConfigManager.getInstance().fetchIfNeeded();
    }

    /** Fetched settings are written to disk as they arrive, so nothing is left to write here. */
    public void save() {
    }
}

package com.obnevio.discoveryinxiang;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obnevio.discoveryinxiang.model.EverhubConfig;
import com.obnevio.login.AppGlobals;

/**
 * The discovery feed's settings (interest tags, card spacing ...), kept as JSON in the app's
 * preferences; the defaults of {@link EverhubConfig} apply until a configuration has been saved.
 * The copy in memory is dropped when the app goes to the background and read again on next use.
 */
public final class MessageCard {
    private static final String PREFS = "discovery_config";
    private static final String KEY_CONFIG = "everhub_config";
    private static final MessageCard INSTANCE = new MessageCard();

    private EverhubConfig config;

    private MessageCard() {
    }

    public static MessageCard getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppGlobals.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized EverhubConfig getConfig() {
        if (config == null) {
            String json = prefs().getString(KEY_CONFIG, null);
            EverhubConfig saved = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, EverhubConfig.class);
            config = saved != null ? saved : new EverhubConfig();
        }
        return config;
    }

    public synchronized void saveConfig(EverhubConfig newConfig) {
        config = newConfig;
        prefs().edit().putString(KEY_CONFIG, new Gson().toJson(newConfig)).apply();
    }

    public synchronized void onAppBackground() {
        config = null;
    }
}

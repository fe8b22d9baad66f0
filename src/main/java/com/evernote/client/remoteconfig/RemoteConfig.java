package com.evernote.client.remoteconfig;

import android.content.SharedPreferences;

import com.evernote.client.splittest.GtmTestKey;
import com.obnevio.login.AppGlobals;

/** Switches the service turns on remotely, kept as they last arrived; off until one arrives. */
public final class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(GtmTestKey key) {
        SharedPreferences prefs = AppGlobals.getAppContext().getSharedPreferences("remote_config", 0);
        return prefs.getBoolean(key.name(), false);
    }
}

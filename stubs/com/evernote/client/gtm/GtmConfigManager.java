// Stands in for the Google Tag Manager remote configuration container: no container can be loaded here, so no key has a remote value.
package com.evernote.client.gtm;

import com.evernote.client.splittest.GtmTestKey;

public final class GtmConfigManager {
    private static final GtmConfigManager INSTANCE = new GtmConfigManager();

    private GtmConfigManager() {
    }

    public static GtmConfigManager getInstance() {
        return INSTANCE;
    }

    /** The remote value of the key; null, as no container is loaded. */
    public String getValue(GtmTestKey key, boolean useCache, boolean waitForContainer) {
        return null;
    }

    /** The remote value of the key read as a boolean; false, as no container is loaded. */
    public boolean getBoolean(GtmTestKey key, boolean useCache, boolean waitForContainer) {
        return Boolean.parseBoolean(getValue(key, useCache, waitForContainer));
    }
}

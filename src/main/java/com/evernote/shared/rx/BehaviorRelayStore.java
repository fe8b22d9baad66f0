package com.evernote.shared.rx;

import java.util.HashMap;
import java.util.Map;

/** Relays kept by key for the life of the process, so screens can share the latest value. */
public final class BehaviorRelayStore {
    private static final Map<String, Object> RELAYS = new HashMap<>();

    private BehaviorRelayStore() {
    }

    /** The relay stored under the key, null when there is none. */
    public static synchronized Object get(String key) {
        return RELAYS.get(key);
    }

    public static synchronized void put(String key, Object relay) {
        RELAYS.put(key, relay);
    }

    public static synchronized void remove(String key) {
        RELAYS.remove(key);
    }
}

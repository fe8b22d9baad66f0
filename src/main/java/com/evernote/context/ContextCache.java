package com.evernote.context;

import java.util.HashMap;
import java.util.Map;

/** Related-content results kept per note; dropped whenever the set of active sources changes. */
public final class ContextCache {

    private static final ContextCache INSTANCE = new ContextCache();

    private final Map<String, Object> results = new HashMap<>();

    private ContextCache() {
    }

    public static ContextCache getInstance() {
        return INSTANCE;
    }

    /** Forgets every kept result. */
    public synchronized void invalidate() {
        results.clear();
    }
}

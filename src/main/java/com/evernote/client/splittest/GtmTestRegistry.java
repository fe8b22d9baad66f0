/*
 * Remembers, per key, the group the key's experiment chooses with stored overrides counted. The
 * first lookup of a key asks its experiment and caches the answer; later lookups return the cached
 * group until refresh empties the cache.
 */
package com.evernote.client.splittest;

import com.evernote.client.gtm.tests.ExperimentGroup;
import com.evernote.client.gtm.tests.ExperimentTest;

import java.util.EnumMap;
import java.util.Map;

/**
 * The group each experiment put this device in, kept until {@link #refresh()}.
 */
public final class GtmTestRegistry {
    /**
     * Touched only inside synchronized methods of this class.
     */
    private static final Map<GtmTestKey, ExperimentGroup> groups = new EnumMap<>(GtmTestKey.class);

    private GtmTestRegistry() {
    }

    public static synchronized ExperimentGroup getGroup(GtmTestKey key) {
        ExperimentGroup group = groups.get(key);
        if (group == null) {
            ExperimentTest<?> test = key.getBaseTest();
            // Switches with no experiment give null, which is never cached, so every later lookup
            // asks again.
            if (test == null) {
                return null;
            }
            // An override stored after this point is not seen until refresh clears the cache.
            group = (ExperimentGroup) test.getEnabledTestGroup(true);
            groups.put(key, group);
        }
        return group;
    }

    /** The enabled group, looked up afresh; overrides count only when checkOverride is set. */
    public static synchronized ExperimentGroup getGroup(GtmTestKey key, boolean checkOverride) {
        // Neither reads nor fills the cache.
        ExperimentTest<?> test = key.getBaseTest();
        return test == null ? null : (ExperimentGroup) test.getEnabledTestGroup(checkOverride);
    }

    public static ExperimentGroup getTestGroup(GtmTestKey key) {
        return getGroup(key);
    }

    @SuppressWarnings("unchecked")
    public static <G extends ExperimentGroup> G getEnabledTestGroup(GtmTestKey key) {
        // The cast is not checked here; G must be the group enum of the key's experiment.
        return (G) getGroup(key);
    }

    public static synchronized void refresh() {
        groups.clear();
    }
}

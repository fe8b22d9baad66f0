package com.evernote.util;

import java.util.Locale;

/**
 * Search query text as the search screen compares and sends it, and whether notes are indexed for it.
 */
public final class Settings {

    private Settings() {
    }

    /** Whether notes are kept in the offline keyword index (on unless turned off). */
    public static boolean isSearchIndexingEnabled() {
        return com.evernote.PreferenceUtil.getPreferences().getBoolean("SEARCH_INDEXING_ENABLED", true);
    }

    /** The query without surrounding blanks; null stays null. */
    public static String trimQuery(String query) {
        return query == null ? null : query.trim();
    }

    /** The query for comparing: null as empty, trimmed and lower-cased when asked, inner blanks collapsed. */
    public static String normalizeQuery(String query, boolean trim, boolean ignoreCase) {
        String text = query == null ? "" : query.replaceAll("\\s+", " ");
        if (trim) {
            text = text.trim();
        }
        return ignoreCase ? text.toLowerCase(Locale.ROOT) : text;
    }
}

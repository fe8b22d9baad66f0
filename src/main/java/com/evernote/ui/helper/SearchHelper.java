package com.evernote.ui.helper;

/** How search history and live search rows are read. */
public final class SearchHelper {
    /** The row id and the search text. */
    public static final String[] PROJECTION = {"_id", "query"};

    private SearchHelper() {
    }
}

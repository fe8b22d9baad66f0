package com.evernote.publicinterface;

import android.net.Uri;

/** The content URIs of the search data the app keeps: history, recent searches, suggestions and queries. */
public final class DataContract {

    private DataContract() {
    }

    private static Uri uri(String path) {
        return Uri.withAppendedPath(NotesContract.BASE_CONTENT_URI, path);
    }

    public static final class SearchHistory {
        public static final Uri CONTENT_URI = NotesContract.SearchHistory.CONTENT_URI;
    }

    public static final class RecentSearches {
        public static final Uri CONTENT_URI = uri("recent_searches");
    }

    public static final class SearchSuggestions {
        public static final Uri CONTENT_URI = uri("search_suggestions");
    }

    public static final class SearchQueries {
        public static final Uri CONTENT_URI = uri("search_queries");
    }
}

package com.evernote.android.room.types.search

/**
 * Where a stored search definition was run (the search_definitions type column, 0 by default):
 * on the local index or on the service, which also sends back the words it matched.
 */
enum class SearchType(val value: Int) {
    LOCAL(0),
    SERVER(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): SearchType = values().firstOrNull { it.value == value } ?: LOCAL
    }
}

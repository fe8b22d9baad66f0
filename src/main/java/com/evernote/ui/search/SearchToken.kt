package com.evernote.ui.search

import android.content.Context
import com.evernote.ui.SearchActivity

/** One filter of a search query: its kind and its value; a summary of several filters has no kind. */
class SearchToken(private val kind: Kind?, private val label: String?) {
    /** The kinds of filter; [letter] is the kind's mark in the query text. */
    enum class Kind(val letter: String) {
        NOTEBOOK("notebook"),
        TAG("tag"),
        DATE("created"),
        LOCATION("near"),
        ATTACHMENT("resource"),
        TODO("todo")
    }

    fun getKind(): Kind? = kind

    fun getLabel(context: Context): String? = label

    /** The place of a location filter, written "latitude,longitude[,precision]"; null when the value is none. */
    fun getLocation(context: Context): SearchActivity.LocationParam? {
        val parts = label?.split(',')?.map { it.trim() } ?: return null
        val latitude = parts.getOrNull(0)?.toDoubleOrNull() ?: return null
        val longitude = parts.getOrNull(1)?.toDoubleOrNull() ?: return null
        return SearchActivity.LocationParam(latitude, longitude, parts.getOrNull(2))
    }
}

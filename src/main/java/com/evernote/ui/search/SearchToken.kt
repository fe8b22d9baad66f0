package com.evernote.ui.search

import android.content.Context

/** One filter of a search query: its kind and its value. */
class SearchToken(private val kind: Kind, private val label: String?) {
    /** The kinds of filter; [letter] is the kind's mark in the query text. */
    enum class Kind(val letter: String) {
        NOTEBOOK("notebook"),
        TAG("tag"),
        DATE("created"),
        LOCATION("near"),
        ATTACHMENT("resource"),
        TODO("todo")
    }

    fun getKind(): Kind = kind

    fun getLabel(context: Context): String? = label
}

package com.obnevio.library.search

/** Runs a library search for the typed keyword. */
interface SearchListener {
    fun search(keyword: String)
}

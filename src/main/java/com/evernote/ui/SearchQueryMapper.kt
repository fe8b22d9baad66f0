/*
 * Turns each search view query-change event into its current query text as a plain String, for the
 * split-test screen's search subscription.
 */
package com.evernote.ui

import com.jakewharton.rxbinding2.support.v7.widget.SearchViewQueryTextEvent
import io.reactivex.functions.Function

internal object SearchQueryMapper : Function<SearchViewQueryTextEvent, String> {
    override fun apply(e: SearchViewQueryTextEvent): String = e.queryText().toString()
}

/*
 * On each pair emission, redraws the search pair from the fragment's own getter, not from the
 * emitted value.
 */
package com.obnevio.verse.search.view

internal class SearchPairObserver(private val fragment: VerseSearchDialogFragment) :
    Function1<Pair<String, String>, Unit> {
    override fun invoke(pair: Pair<String, String>) {
        fragment.showSearchPair(fragment.getSearchPair())
    }
}

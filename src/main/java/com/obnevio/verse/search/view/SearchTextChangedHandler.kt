/*
 * Returns a handler that starts a search with the field's current text when it is non-empty,
 * ignoring the text it is passed.
 */
package com.obnevio.verse.search.view

@JvmSynthetic
internal fun SearchTextChangedHandler(fragment: VerseSearchDialogFragment) = { _: CharSequence? ->
  with(fragment.binding) {
    if (!etSearch.text.isNullOrEmpty()) {
      fragment.startSearch(etSearch.text.toString())
    }
  }
}

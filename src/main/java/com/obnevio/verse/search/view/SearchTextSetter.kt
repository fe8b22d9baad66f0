/*
 * Fills the search field with the given text and places the cursor at its end, so typing continues
 * after it.
 */
package com.obnevio.verse.search.view

internal class SearchTextSetter(private val fragment: VerseSearchDialogFragment) : Function1<String, Unit> {
    override fun invoke(text: String) {
        fragment.binding.apply {
            etSearch.setText(text)
            etSearch.setSelection(text.length)
        }
    }
}

/*
 * When invoked, starts a search with the search field's current text unless that text is empty.
 * The passed argument itself is ignored.
 */
package com.obnevio.verse.search.view

internal class LinkTextChangeHandler(private val fragment: VerseLinkPageDialogFragment) :
    Function1<CharSequence, Unit> {
    override fun invoke(text: CharSequence) {
        fragment.mBinding.apply {
            if (!etSearch.text.isNullOrEmpty()) {
                fragment.startSearch(etSearch.text.toString())
            }
        }
    }
}

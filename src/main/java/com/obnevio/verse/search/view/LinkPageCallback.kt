/*
 * Ignores the received pair and shows the fragment held in searchResultFragment.value on the
 * dialog fragment.
 */
package com.obnevio.verse.search.view

/**
 * 链接页面回调过程的对象表达式
 */
internal class LinkPageCallback(private val fragment: VerseLinkPageDialogFragment) :
    (Pair<String, String>) -> Unit {
    override fun invoke(pair: Pair<String, String>) {
        fragment.showFragment(fragment.searchResultFragment.value)
    }
}

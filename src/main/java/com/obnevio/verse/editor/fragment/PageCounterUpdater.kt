/*
 * Writes a page pair to the page counter, so (3, 10) shows "3 / 10"; nothing happens when there is
 * no counter view.
 */
package com.obnevio.verse.editor.fragment

internal class PageCounterUpdater(private val fragment: SuperNoteFragment) : (Pair<Int, Int>) -> Unit {
    override fun invoke(pair: Pair<Int, Int>) {
        fragment.getPageCounterOf()?.text = pair.first.toString() + " / " + pair.second.toString()
    }
}

/*
 * Callback that calls the fragment's refreshEditor right away on invoke, with no delay and no
 * coroutine.
 */
package com.obnevio.verse.editor.fragment

private class SuperNoteRefreshAction(
    private val fragment: SuperNoteFragment,
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            refreshEditor()
        }
    }

}

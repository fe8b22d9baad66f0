/*
 * Passes load states that are not finished; other item types throw at the cast.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.Predicate

internal object StateFilter : Predicate<Any> {

    override fun test(item: Any): Boolean {
        val s = item as WorkspaceViewState.LoadState
        return !s.isFinished
    }
}

/*
 * Lets a load state through only when it differs, by equals, from LoadState.default().
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.Predicate

object NonEmptySearchPredicate : Predicate<WorkspaceViewState.LoadState> {
    override fun test(searchResult: WorkspaceViewState.LoadState): Boolean {
        return searchResult != WorkspaceViewState.LoadState.default()
    }
}

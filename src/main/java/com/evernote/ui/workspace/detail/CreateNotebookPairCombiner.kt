/*
 * Pairs a create-notebook item with a guid; the first slot is nullable because NewNotePairCombiner
 * fills the same pair type with null.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.BiFunction

object CreateNotebookPairCombiner : BiFunction<ThreadItem.CreateNotebook, String, Pair<ThreadItem.CreateNotebook?, String>> {
    override fun apply(createNotebook: ThreadItem.CreateNotebook, guid: String)
            : Pair<ThreadItem.CreateNotebook?, String> = Pair(createNotebook, guid)
}

/*
 * Drops the click and pairs null with the guid, giving the same pair type that
 * CreateNotebookPairCombiner fills with an item.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.BiFunction

object NewNotePairCombiner : BiFunction<ThreadItem.NewNoteClick, String, Pair<ThreadItem.CreateNotebook?, String>> {
    override fun apply(newNoteClick: ThreadItem.NewNoteClick, guid: String)
            : Pair<ThreadItem.CreateNotebook?, String> = Pair(null, guid)
}

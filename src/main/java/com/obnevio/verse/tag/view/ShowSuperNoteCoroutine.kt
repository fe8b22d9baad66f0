/*
 * Opens a search result as a note by building a NoteStackItem from the result's fields and passing
 * it to the HomeFragment held by the activity's fragment manager.
 */
package com.obnevio.verse.tag.view

import com.obnevio.verse.datalayer.model.note.NoteType
import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.main.HomeFragment
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.search.data.bean.SearchResultData

internal fun showSuperNote(
    fragment: VerseTagDialogFragment,
    item: SearchResultData
) {
    // Results without a note GUID are ignored and nothing is opened.
    item.noteGuid?.also { guid ->
        val supportFragmentManager = fragment.requireActivity().supportFragmentManager
        // Requires a HomeFragment registered under its class name as tag; if none is found, the
        // cast throws.
        val homeFragment =
            supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
        // The directory tree type is fixed to DEFAULT_ME, and a missing note type falls back to
        // COMMON_NOTE.
        val stackItem = NoteStackItem(
            noteGuid = guid,
            title = item.title,
            spaceGuid = item.spaceGuid,
            noteInDirectoryTreeType = DirectoryTreeType.DEFAULT_ME,
            noteIcon = item.iconOrDefault,
            noteType = item.noteType ?: NoteType.COMMON_NOTE
        )
        homeFragment.showNote(stackItem)
    }
}

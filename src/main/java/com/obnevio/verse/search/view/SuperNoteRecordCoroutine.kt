/*
 * Opens a recent-search record as a note through the HomeFragment found by its class-name tag,
 * mapping the record into a stack item in the default directory tree.
 */
package com.obnevio.verse.search.view

import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.main.HomeFragment
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.search.data.bean.RecentNote

@JvmSynthetic
internal fun VerseSearchRecordFragment.showSuperNoteRecord(note: RecentNote) {
  // A record without a note guid opens nothing.
  note.noteGuid?.let {
    val homeFragment =
      requireActivity().supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
    homeFragment.showNote(
      NoteStackItem(
        noteGuid = it,
        spaceGuid = note.spaceGuid,
        title = note.title,
        noteInDirectoryTreeType = DirectoryTreeType.DEFAULT_ME,
        noteIcon = note.iconOrDefault,
        noteType = note.noteType
      )
    )
  }
}

/*
 * Opens a search result as a note through the HomeFragment found by its class-name tag, turning
 * the result's fields into a stack item.
 */
package com.obnevio.verse.search.view

import android.text.Html
import com.obnevio.verse.datalayer.model.note.NoteType
import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.main.HomeFragment
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.search.data.bean.SearchResultData

@JvmSynthetic
internal fun VerseSearchDialogFragment.showSuperNote(item: SearchResultData) {
  // A result without a note guid opens nothing.
  item.noteGuid?.let {
    val homeFragment =
      requireActivity().supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
    homeFragment.showNote(
      NoteStackItem(
        noteGuid = it,
        spaceGuid = item.spaceGuid,
        title = Html.fromHtml(item.titleOrDefault)?.toString(),
        noteInDirectoryTreeType = DirectoryTreeType.DEFAULT_ME,
        noteIcon = item.iconOrDefault,
        noteType = item.noteType ?: NoteType.COMMON_NOTE
      )
    )
  }
}

package com.evernote.ui.cooperation

import com.evernote.ui.cooperation.model.SpaceItem
import java.text.Collator
import java.util.Locale

/**
 * Orders the notebook rows of a space by the sort key: by name for key 2, else latest update first.
 */
internal open class NotebookComparator(private val sortKey: Int) : Comparator<SpaceItem> {
    override fun compare(o1: SpaceItem, o2: SpaceItem): Int =
        if (sortKey == 2) Collator.getInstance(Locale.CHINA).compare(o1.name ?: "", o2.name ?: "")
        else o2.updateTime.compareTo(o1.updateTime)
}

/**
 * Orders the note rows of a space in the same way as the notebook rows.
 */
internal class NoteComparator(sortKey: Int) : NotebookComparator(sortKey)

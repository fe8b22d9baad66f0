package com.evernote.ui.cooperation

import com.evernote.ui.cooperation.model.CoSpaceItem
import java.text.Collator
import java.util.Locale

/**
 * Orders trashed spaces by the fragment's sort key: by name for key 2, else latest update first.
 */
internal class SpaceComparator(private val fragment: CooperationSpaceListTrashFragment) : Comparator<CoSpaceItem> {
    override fun compare(o1: CoSpaceItem, o2: CoSpaceItem): Int =
        if (fragment.sortKey == 2) Collator.getInstance(Locale.CHINA).compare(o1.name ?: "", o2.name ?: "")
        else o2.updateTime.compareTo(o1.updateTime)
}

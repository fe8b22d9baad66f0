package com.evernote.ui.note

import com.evernote.android.ce.event.UserInfo

object PortraitUtil {

    /**
     * Takes the users that left out of the reported list. First: the users still in the note,
     * which the counter counts; second: a copy of them for the adapter to refresh its entries
     * from, so the counted list and the adapter's list are not one object.
     */
    fun combinePortraits(removed: List<UserInfo>, portraits: List<UserInfo>): Pair<MutableList<UserInfo>, MutableList<UserInfo>> {
        val present = portraits.filterNot { removed.contains(it) }.toMutableList()
        return Pair(present, ArrayList(present))
    }
}

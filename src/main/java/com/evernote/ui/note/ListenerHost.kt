package com.evernote.ui.note

import com.evernote.widget.PortraitPopupWindowUtil

/** A tap on any avatar lists all the note's co-editors in a popup, as the counter does. */
internal class ListenerHost(private val fragment: NoteRtePortraitFragment) : RtePortraitAdapter.ItemClickListener {

    override fun onItemClick(pos: Int) {
        fragment.popupWindow = PortraitPopupWindowUtil.showPortraitPopup(
            fragment.requireContext(), fragment.portraitContainer, fragment.adapter.userInfos)
    }
}

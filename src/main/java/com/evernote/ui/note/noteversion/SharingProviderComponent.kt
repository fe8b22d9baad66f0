package com.evernote.ui.note.noteversion

import android.view.View

/** A tap on one avatar of a version's editors, passed to the adapter's listener. */
class SharingProviderComponent(private val adapter: ItemHistoryPortraitAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onItemClick(position)
    }
}

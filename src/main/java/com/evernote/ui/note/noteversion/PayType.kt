package com.evernote.ui.note.noteversion

import android.view.View

/**
 * Click on the "more" cell of the portrait row: reports the cell's position to the adapter's
 * listener.
 */
class PayType(private val adapter: ItemHistoryPortraitAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.listener?.onItemClick(position)
    }
}

package com.evernote.ui.note.noteversion

/** Opens the version a history row stands for. */
class AlipayTask(private val fragment: HistoryListFragment) : HistoryListAdapter.ItemClickListener {
    override fun onItemClick(position: Int) {
        fragment.gotoVersionDetail(position)
    }
}

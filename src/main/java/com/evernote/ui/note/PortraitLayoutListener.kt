package com.evernote.ui.note

/**
 * Ends the avatar row's animations: an avatar that has faded out leaves the list, and the row
 * goes back to its resting layout.
 */
internal class PortraitLayoutListener(private val fragment: NoteRtePortraitFragment) : RtePortraitLayoutManager.LayoutListener {

    override fun remove(i: Int) {
        val users = fragment.adapter.userInfos
        if (i in users.indices) {
            users.removeAt(i)
            fragment.adapter.notifyItemRemoved(i)
            fragment.updateMoreCount(users)
        }
        onFinished()
    }

    override fun onFinished() {
        fragment.layoutManager.startAnimation(RtePortraitLayoutManager.Operation.NONE, 0)
        fragment.portraitRecyclerView.requestLayout()
    }
}

package com.evernote.ui.note

import androidx.recyclerview.widget.RecyclerView

/** The avatars overlap from left to right: the first (newest) one is drawn last, on top. */
internal object PortraitDrawingOrderCallback : RecyclerView.ChildDrawingOrderCallback {

    override fun onGetChildDrawingOrder(childCount: Int, i: Int) = childCount - 1 - i
}

package com.evernote.ui.search

import android.content.Context
import android.widget.AdapterView
import android.widget.ListView

/** Keeps a list at the row it showed across a configuration change or a return to the screen. */
class ListViewScrollHelper(private val context: Context, private val listView: ListView) {
    private var position = AdapterView.INVALID_POSITION
    private var offset = 0

    fun onConfigurationChanged() {
        position = listView.firstVisiblePosition
        offset = listView.getChildAt(0)?.top ?: 0
    }

    fun onGlobalLayout() {
        if (position != AdapterView.INVALID_POSITION) {
            listView.setSelectionFromTop(position, offset)
            position = AdapterView.INVALID_POSITION
        }
    }

    fun onResume() = onGlobalLayout()
}

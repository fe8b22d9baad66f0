package com.obnevio.discoveryinxiang.ui.item

import android.view.View

/**
 * Clicks on a public note card: the note itself, or its category label (ignored unless handled).
 */
interface NoteActionListener {
    fun onNoteClick(view: View, guid: String?)

    fun onCategoryClick(view: View, id: Int, name: String?) {
    }
}

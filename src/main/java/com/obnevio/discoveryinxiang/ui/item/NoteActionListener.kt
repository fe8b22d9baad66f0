package com.obnevio.discoveryinxiang.ui.item

import android.view.View

/**
 * Clicks on a public note card: the note itself, its category label or one of its actions (the last two ignored unless handled).
 */
interface NoteActionListener {
    fun onNoteClick(view: View, guid: String?)

    fun onCategoryClick(view: View, id: Int, name: String?) {
    }

    /** A card action of the given type, with its text; ignored unless handled. */
    fun onActionClick(view: View, type: Int, content: String?) {
    }
}

/*
 * LinearLayout with a protected no-argument constructor that passes a null context; setDispatcher
 * accepts a note subtype and an optional event but does nothing with them.
 */
package com.obnevio.verse.editor.views

import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.obnevio.verse.editor.ce.event.EditTableColumnTitleEvent
import notecontent.NoteSubtype

@StabilityInferred(parameters = 0)
class FontSizeView protected constructor() : LinearLayout(null) {
    fun setDispatcher(type: NoteSubtype = NoteSubtype.SUPER_NOTE, dispatcher: EditTableColumnTitleEvent? = null) {

    }

    fun setCurrentFontSize(currentFontSize: String) {
        throw NullPointerException()
    }
}

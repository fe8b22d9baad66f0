package com.obnevio.supernote.views

import com.evernote.android.ce.event.EditTableColumnTitleEvent

/** Helpers for the format of a smart table's column. */
internal object TableUtils {

    /** The column with its font size changed; null when there is no column. */
    fun getEditTableColumnResult(event: EditTableColumnTitleEvent?, fontSize: Int): EditTableColumnTitleEvent? =
        event?.copy(fontsize = fontSize)
}

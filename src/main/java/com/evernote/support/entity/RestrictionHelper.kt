package com.evernote.support.entity

import com.evernote.edam.type.NotebookRestrictions

/** Reads what a notebook's restrictions allow. */
object RestrictionHelper {

    /** Whether the notes of a notebook with these restrictions may be changed; no restrictions allow it. */
    @JvmStatic
    fun isEditable(restrictions: NotebookRestrictions?): Boolean = restrictions == null || !restrictions.isNoUpdateNotes
}

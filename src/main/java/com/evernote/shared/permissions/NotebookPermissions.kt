package com.evernote.shared.permissions

import com.evernote.edam.type.NotebookRestrictions

/** What the user may do in a notebook, from its restrictions. */
object NotebookPermissions {

    @JvmStatic
    fun canCreateNotes(restrictions: NotebookRestrictions?): Boolean = restrictions == null || !restrictions.isNoCreateNotes
}

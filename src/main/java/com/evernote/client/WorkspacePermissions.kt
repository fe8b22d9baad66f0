package com.evernote.client

import com.evernote.model.workspace.WorkspaceRestrictions

object WorkspacePermissions {
    /** The restrictions a space's own notebook takes from the space. */
    @JvmStatic
    fun fromRestrictions(restrictions: WorkspaceRestrictions): Int = restrictions.bits
}

/*
 * Pairs one workspace's name, description and type with its restrictions; empty() returns a
 * placeholder built once in the companion, so every call yields that same instance.
 */
package com.evernote.data.workspace

import com.evernote.model.workspace.WorkspaceRestrictions
import com.evernote.model.workspace.WorkspaceType

/**
 * One workspace's editable fields and what the user may change of them.
 */
data class WorkspaceDetails(val workspace: Workspace, val restrictions: WorkspaceRestrictions) {

    data class Workspace(
        val guid: String,
        val name: String?,
        val descriptionText: String?,
        val workspaceType: WorkspaceType
    )

    companion object {
        /**
         * The placeholder has no name or description and carries INVITE_ONLY as its type.
         */
        private val EMPTY = WorkspaceDetails(Workspace("", null, null, WorkspaceType.INVITE_ONLY), WorkspaceRestrictions())

        @JvmStatic
        fun empty() = EMPTY
    }
}

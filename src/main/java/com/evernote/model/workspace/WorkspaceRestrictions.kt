/*
 * Keeps a workspace's restrictions as one serializable Int bitmask with one bit per flag. Each
 * getter ANDs the bits with its constant and tests for nonzero. Only the create-notebooks flag has
 * a setter, which ORs its bit in or masks it out.
 */
package com.evernote.model.workspace

/**
 * What the user may not do in a workspace, as the bits of the workspace_restrictions column.
 */
data class WorkspaceRestrictions(var bits: Int = 0) : java.io.Serializable {
    val isNoUpdateName get() = bits and NO_UPDATE_NAME != 0
    val isNoUpdateDescription get() = bits and NO_UPDATE_DESCRIPTION != 0
    val isNoUpdateType get() = bits and NO_UPDATE_TYPE != 0
    val isNoCreateNotebooks get() = bits and NO_CREATE_NOTEBOOKS != 0
    val isNoCreateNotes get() = bits and NO_CREATE_NOTES != 0
    val isNoCanMoveNotebook get() = bits and NO_MOVE_NOTEBOOK != 0

    fun setNoCreateNotebooks(noCreateNotebooks: Boolean) {
        // With bits 40 (8 + 32), passing false gives 40 and the inverse of 8, which is 32, so only
        // the no-move bit stays set.
        bits = if (noCreateNotebooks) bits or NO_CREATE_NOTEBOOKS else bits and NO_CREATE_NOTEBOOKS.inv()
    }

    companion object {
        const val NO_UPDATE_NAME = 1
        const val NO_UPDATE_DESCRIPTION = 2
        const val NO_UPDATE_TYPE = 4
        const val NO_CREATE_NOTEBOOKS = 8
        const val NO_CREATE_NOTES = 16
        const val NO_MOVE_NOTEBOOK = 0x20
    }
}

/*
 * One predicate class holds three view-state checks, chosen by kind and exposed as the three
 * companion instances.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.Predicate

class WorkspaceFilter<T>(val kind: Int) : Predicate<Any> {

    override fun test(item: Any): Boolean {
        // Any kind other than 0, 1 or 2 throws NullPointerException on the first test, not at
        // construction.
        return when (kind) {
            0 -> {
                val s = item as WorkspaceViewState
                // Every branch casts to WorkspaceViewState, so an item of another type throws
                // whatever the kind.
                s.permissions.isEditable
            }
            1 -> {
                val s = item as WorkspaceViewState
                s.workspaceDataObject.isSelected
            }
            2 -> {
                val s = item as WorkspaceViewState
                s.skittleIsReady
            }
            else -> throw NullPointerException()
        }
    }

    companion object {
        /**
         * Kind 0 passes only editable states; kind 1 passes only selected workspaces; kind 2 passes
         * only states whose skittle is ready.
         */
        val STATE_FILTER = WorkspaceFilter<Any?>(0)
        val WORKSPACE_FILTER = WorkspaceFilter<Any?>(1)
        val SKITTLE_FILTER = WorkspaceFilter<Any?>(2)
    }
}

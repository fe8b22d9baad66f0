package com.evernote.ui.workspace.detail

import io.reactivex.functions.Consumer

// kind 0 stores the workspace guid on the fragment, kind 1 toggles the skittle by the lock state.
class WorkspaceStateConsumer<T>(val kind: Int, val target: Any) : Consumer<Any> {

    override fun accept(item: Any) {
        when (kind) {
            0 -> {
                // Items that are not WorkspaceViewState throw ClassCastException; the consumer is
                // typed Any.
                val s = item as WorkspaceViewState
                (target as WorkspaceDetailFragment).workspaceGuid = s.workspaceDataObject.workspace.guid
            }
            1 -> {
                val s = item as WorkspaceViewState
                (target as WorkspaceDetailFragment).skittle.setEnabled(!s.permissions.isLocked)
            }
            else -> throw NullPointerException()
        }
    }
}

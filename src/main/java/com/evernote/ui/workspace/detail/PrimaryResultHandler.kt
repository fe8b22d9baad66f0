/*
 * For a completed workspace action, sets the helper flag to true on its guid; any other item type
 * throws.
 */
package com.evernote.ui.workspace.detail

import com.evernote.publicinterface.PublicInterfaceHelper
import io.reactivex.functions.Consumer

internal object PrimaryResultHandler : Consumer<Any> {

    override fun accept(item: Any) {
        val singleWorkspaceGuid = (item as WorkspaceViewState.WorkspaceAction.ActionCompleted).guid
        PublicInterfaceHelper.setFlag(singleWorkspaceGuid, true)
    }
}

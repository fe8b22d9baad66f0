/*
 * For a failed workspace action, sets the same helper flag to true on its guid, just as completion
 * does.
 */
package com.evernote.ui.workspace.detail

import com.evernote.publicinterface.PublicInterfaceHelper
import io.reactivex.functions.Consumer

internal object SecondaryResultHandler : Consumer<Any> {

    override fun accept(item: Any) {
        val s = item as WorkspaceViewState.WorkspaceAction.ActionFailed
        PublicInterfaceHelper.setFlag(s.guid, true)
    }
}

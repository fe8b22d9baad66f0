/*
 * Runs after a space or note permission change: the fragment's view model is updated first, then
 * the adapter is refreshed, so the refresh follows the update.
 */
package com.obnevio.verse.main

import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent

internal class PermissionChangeRefreshTask(
        private val fragment: DirectoryTreeFragment,
        private val space: VerseSpace,
        private val event: WebSpaceOrNotePermissionChangedSyncReqEvent
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.updatePermission(space, event)
        fragment.adapter.refresh()
    }

}

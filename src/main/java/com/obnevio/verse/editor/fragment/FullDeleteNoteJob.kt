/*
 * Runs a full delete for a note stack item, starting from the first disabled note in its path. The
 * editor is made read-only before the directory tree view model's delete request. Only the failure
 * callback makes it writable again; the success callback just logs at level 3.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.datalayer.model.req.DeleteNoteParameterAsyncReq
import kotlinx.coroutines.CoroutineScope
import logging.Logger

internal class FullDeleteNoteJob(
    private val fragment: SuperNoteFragment,
    private val item: NoteStackItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If no note in the path is disabled, the job returns without locking the editor or
        // sending a delete.
        val firstDisabled = SuperNoteFragment.getSuperNoteViewModelOf(fragment)
            .findFirstDisabledInPath(item)
            ?: return
        SuperNoteFragment.getSuperNoteViewModelOf(fragment).setReadOnly(true)
        // The guid sent is the disabled note's guid, or the item's own guid when that is null.
        fragment.directoryTreeViewModel.deleteNote(
            DeleteNoteParameterAsyncReq.Param(
                spaceGuid = item.spaceGuid,
                guid = firstDisabled.noteGuid ?: item.noteGuid
            ),
            failedCallback = FullDeleteFailedCallback(fragment),
            successCallback = FullDeleteSuccessCallback
        )
    }

    private class FullDeleteFailedCallback(
        private val fragment: SuperNoteFragment,
    ) : () -> Unit {
        override fun invoke() {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "full delete failed!!", null)
            }
            SuperNoteFragment.getSuperNoteViewModelOf(fragment).setReadOnly(false)
        }
    }

    private object FullDeleteSuccessCallback : () -> Unit {
        override fun invoke() {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "full delete success!!", null)
            }
        }
    }
}

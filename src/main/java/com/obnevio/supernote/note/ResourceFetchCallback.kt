/*
 * Runs after an existing note has been reinitialised and looks up the resource for the stored
 * guid. It tries the note's ENML resources first, then the database metadata. Any resource it
 * finds goes to the fragment, and each log message at level 3 is guarded by a loggability check.
 */
package com.obnevio.supernote.note

import com.evernote.note.composer.draft.DraftResource
import com.evernote.ui.NewNoteFragment

/**
 * Callback for resource downloading.
 */
internal class ResourceFetchCallback (
        private val syncCallback: ResourceSyncCallback
): NewNoteFragment.InitCallback {

    override fun onSuccess() {
        var draftResource: DraftResource? = null
        // try to load enml res.
        if (syncCallback.logger.isLoggable(3, null))
            syncCallback.logger.log(3, null, null, "downloadResource():: init existing note callback.")
        draftResource = syncCallback.fragment.findEnmlResource(syncCallback.guid, true)

        // try to load resource from db meta.
        if (draftResource == null){
            if (syncCallback.logger.isLoggable(3, null))
                syncCallback.logger.log(3, null, null, "downloadResource():: enml res is null.")
            draftResource=
                    syncCallback.fragment.findDbResource(syncCallback.guid)
        }
        // Loading is switched off before the null check, so a failed lookup also ends the loading
        // state, just without notifying the fragment.
        syncCallback.fragment.setResourceLoading(false)
        if (draftResource == null){
            if (syncCallback.logger.isLoggable(3, null))
                syncCallback.logger.log(3, null, null, "downloadResource():: meta in db res is null.")
        }
        draftResource?.run {
            if (syncCallback.logger.isLoggable(3, null))
                syncCallback.logger.log(3, null, null, "downloadResource():: get attachment from server is $this")
            syncCallback.fragment.onResourceDownloaded(this)
        }
    }

}

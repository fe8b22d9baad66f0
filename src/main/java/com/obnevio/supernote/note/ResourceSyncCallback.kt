/*
 * After a note sync succeeds, reinitialises the current note and chains a ResourceFetchCallback,
 * which shares this object's fragment, logger and guid, to look up the resource.
 */
package com.obnevio.supernote.note

import com.evernote.ui.note.CeNoteFragment
import logging.Logger

/**
 * Callback for resource downloading.
 */
internal class ResourceSyncCallback(
        val fragment: SuperNoteFragment,
        val logger: Logger,
        val guid: String
): CeNoteFragment.SuccessCallback {

    override fun onSuccess() {
        //init existing note.
        if (logger.isLoggable(3, null))
            logger.log(3, null, null, "downloadResource():: sync note callback.")
        fragment.initExistingNote(fragment.getCurrentNote(),false, ResourceFetchCallback(this),false)
    }

}

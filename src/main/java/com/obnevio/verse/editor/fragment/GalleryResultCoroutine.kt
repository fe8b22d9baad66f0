/*
 * Handles an image picked from the gallery. When the paywall manager says the file is over the
 * size limit, it logs the upsell view and the rejected album file. Otherwise the view model
 * uploads the URI together with the triggering insert event.
 */
package com.obnevio.verse.editor.fragment

import android.net.Uri
import com.evernote.client.tracker.EvernoteTracker
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.album.bean.AlbumFile
import com.obnevio.membership.paywall.VersePaywallManager
import com.obnevio.verse.editor.ce.event.InsertAttachmentEvent
import logging.Logger

internal suspend fun galleryResultCoroutine(
    fragment: SuperNoteFragment,
    uri: Uri,
    event: InsertAttachmentEvent?,
    albumFile: AlbumFile,
    albumFiles: ArrayList<AlbumFile>
) {
    // requireActivity throws if the fragment is detached, and the cast fails for any other
    // activity type.
    if (VersePaywallManager.checkResourceSizeReachedLimit(fragment.requireActivity() as EvernoteFragmentActivity, uri)) {
        EvernoteTracker.trackEventWithParams("verse_paywall", "saw_upsell", "filesize_pic", mapOf("event_type" to "show"))
        Logger.e("handleGalleryResult SizeReachedLimit! $albumFile")
    } else {
        Logger.e("handleGalleryResult saveUriAndUpload! $albumFiles")
        // The event goes along with the upload so it can be tied to the insert request that asked
        // for it.
        SuperNoteFragment.getSuperNoteViewModelOf(fragment).saveUriAndUpload(uri, event)
    }
}

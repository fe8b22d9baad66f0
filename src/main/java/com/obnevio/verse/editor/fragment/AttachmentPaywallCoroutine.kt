/*
 * Checks the file size of an attachment URI before uploading it. If the paywall manager reports
 * that the limit has been reached, it only records an upsell view. Otherwise the fragment's view
 * model saves and uploads the URI.
 */
package com.obnevio.verse.editor.fragment

import android.net.Uri
import com.evernote.client.tracker.EvernoteTracker
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.membership.paywall.VersePaywallManager

internal suspend fun attachmentPaywallCoroutine(fragment: SuperNoteFragment, uri: Uri) {
    if (VersePaywallManager.checkResourceSizeReachedLimit(fragment.requireActivity() as EvernoteFragmentActivity, uri)) {
        EvernoteTracker.trackEventWithParams("verse_paywall", "saw_upsell", "filesize_attach", mapOf("event_type" to "show"))
    } else {
        // Passes no insert event, unlike the gallery path.
        SuperNoteFragment.getSuperNoteViewModelOf(fragment).saveUriAndUpload(uri, null)
    }
}

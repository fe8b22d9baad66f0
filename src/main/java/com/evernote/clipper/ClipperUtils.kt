package com.evernote.clipper

import android.content.Intent
import com.evernote.PreferenceUtil
import com.evernote.client.Account
import com.evernote.client.AccountManager
import com.evernote.publicinterface.NotesContract
import com.evernote.publicinterface.contract.NoteSource
import com.obnevio.login.AppGlobals

/** The web clipper's checks and its start from a note screen. */
object ClipperUtils {

    /** The "source" of the notes the clipper makes. */
    const val CLIP_SOURCE = "web.clip"

    private val pendingClips: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

    /** Whether a clip into the note was started in this run of the app. */
    @JvmStatic
    fun isClipPending(noteGuid: String?): Boolean = noteGuid != null && pendingClips.contains(noteGuid)

    /**
     * Clips the request's page again into its note: the page goes to the clip screen as a retry
     * for that note, which sends it at once without showing the clip menu.
     */
    @JvmStatic
    fun startClip(account: Account, request: ClipRequest, source: NoteSource) {
        val context = AppGlobals.appContext
        val intent = Intent(Intent.ACTION_SEND)
                .setClass(context, ClipActivity::class.java)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, request.sourceUrl)
                .putExtra("NOTE_GUID", request.noteGuid)
                .putExtra("IS_LINKED", request.linkedNotebookGuid != null)
                .putExtra("REASON", source.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AccountManager.putAccountExtra(intent, account)
        context.startActivity(intent)
        request.noteGuid?.let { pendingClips.add(it) }
    }

    /** Whether the account holds a note the clipper made; reads the database, so not on the main thread. */
    @JvmStatic
    fun accountHasClipNotes(account: Account): Boolean {
        for (uri in arrayOf(NotesContract.Notes.CONTENT_URI, NotesContract.LinkedNotes.CONTENT_URI)) {
            account.getProvider().query(uri, arrayOf("guid"), "source=?", arrayOf(CLIP_SOURCE), null)?.use {
                if (it.count > 0) {
                    return true
                }
            }
        }
        return false
    }

    /** Whether the user has clipped a page: a clip was sent from here, or the account holds clipped notes. */
    @JvmStatic
    fun isClipperUsed(account: Account): Boolean =
            PreferenceUtil.getLong("PREFS_LAST_WEB_CLIP_TIME", 0L) != 0L || accountHasClipNotes(account)
}

/*
 * Holds where a new note goes and its first title, read from a note intent and packed into a
 * Bundle under NOTEBOOK_GUID, IS_LINKED and the standard title extra.
 */
package ext.ui.note.create

import android.content.Intent
import android.os.Bundle
import com.evernote.client.Account
import com.evernote.note.NoteIntentHelper

/** Where and how a new note is made: its notebook (linked or not) and its first title. */
class NoteCreationParams(
        val notebookGuid: String?,
        val isLinked: Boolean,
        val title: String?
) {
    fun toBundle(): Bundle = Bundle().apply {
        putString("NOTEBOOK_GUID", notebookGuid)
        putBoolean("IS_LINKED", isLinked)
        putString(Intent.EXTRA_TITLE, title)
    }

    companion object {
        @JvmStatic
        fun fromIntent(intent: Intent, account: Account): NoteCreationParams {
            val helper = NoteIntentHelper.fromIntent(intent)
            // Whether the note is linked depends only on linkedNotebookGuid, while the guid comes
            // from targetNotebookGuid or, failing that, from the account's default notebook.
            val linked = helper.linkedNotebookGuid != null
            val notebookGuid = helper.targetNotebookGuid ?: account.info().getDefaultNotebookGuid()
            return NoteCreationParams(notebookGuid, linked, intent.getStringExtra(Intent.EXTRA_TITLE))
        }
    }
}

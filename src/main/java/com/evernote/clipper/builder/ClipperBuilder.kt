package com.evernote.clipper.builder

import android.content.ContentValues
import android.content.Context
import android.text.Html
import com.evernote.Evernote
import com.evernote.client.Account
import com.evernote.client.SyncService
import com.evernote.clipper.ClipperUtils
import com.evernote.note.composer.QuickSendFragment
import com.evernote.note.composer.draft.Draft
import com.evernote.note.composer.draft.DraftNote
import com.evernote.note.composer.richtext.RichTextComposer
import com.evernote.publicinterface.NotesContract

/** Makes a new note of an HTML clip that another app sent, without an editor. */
class ClipperBuilder(private val context: Context, private val account: Account) {

    private var title: String? = null
    private var tags: List<String>? = null
    private var sourceUrl: String? = null
    private var sourceApp: String? = null
    private var notebook: QuickSendFragment.NotebookInfo? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setTags(tags: List<String>?) {
        this.tags = tags
    }

    fun setSourceUrl(sourceUrl: String?) {
        this.sourceUrl = sourceUrl
    }

    fun setSourceApp(sourceApp: String?) {
        this.sourceApp = sourceApp
    }

    fun setNotebook(notebook: QuickSendFragment.NotebookInfo?) {
        this.notebook = notebook
    }

    /**
     * Saves [content] (the clip's HTML) as a new note in the chosen notebook (the default one when
     * none was chosen) and asks for a sync; [baseUrl], the page the clip came from, is its source
     * when no source address was given.
     */
    fun save(content: CharSequence, baseUrl: String?) {
        val linked = notebook?.linked == true
        val now = System.currentTimeMillis()
        val guid = Evernote.generateUuid()
        val values = ContentValues().apply {
            put("guid", guid)
            put("title", title.orEmpty())
            put("notebook_guid", notebook?.notebookGuid ?: account.info().getDefaultNotebookGuid())
            if (linked) put("linked_notebook_guid", notebook?.notebookGuid)
            put("source", ClipperUtils.CLIP_SOURCE)
            put("source_url", sourceUrl ?: baseUrl)
            put("source_app", sourceApp)
            put("created", now)
            put("updated", now)
            put("is_active", 1)
            put("dirty", 1)
            put("usn", 0)
            // the content's length and hash: Draft.save sets them when it writes the content
            put("content_length", 0)
            put("content_hash", "")
            put("cached", 1)
        }
        account.getProvider().insert(if (linked) NotesContract.LinkedNotes.CONTENT_URI else NotesContract.Notes.CONTENT_URI, values)
        val draft = Draft(DraftNote(account, guid, linked))
        draft.setContent(RichTextComposer.toEnml(Html.fromHtml(content.toString(), Html.FROM_HTML_MODE_LEGACY)))
        draft.save(title)
        SyncService.requestSync("ClipperBuilder")
    }
}

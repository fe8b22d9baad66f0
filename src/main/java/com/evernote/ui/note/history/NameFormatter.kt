package com.evernote.ui.note.history

import android.content.Intent
import com.evernote.database.type.Resource
import com.evernote.note.composer.NewNoteActivity
import com.evernote.note.composer.draft.DraftResource
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * On the main thread: unless the version is over the note size or upload limits, saves it as a new
 * note with the guid made for it, in the preview's notebook, without opening an editor.
 */
internal class NameFormatter(
        private val fragment: VersionDetailFragment,
        private val title: Ref.ObjectRef<String>,
        private val content: Ref.ObjectRef<ArrayList<Resource>>,
        private val newGuid: String
) : Consumer<String> {

    override fun accept(noteContent: String) {
        val media = content.element.mapTo(ArrayList()) { DraftResource(null, it.mResourceHash, it.mMime, it.mLength) }
        if (fragment.isArriveMaxWithSingleNote(noteContent, media) || fragment.verifyPayWall(noteContent, media)) {
            fragment.dismissLoadingDialog()
            return
        }
        val intent = Intent("com.obnevio.action.CREATE_NEW_NOTE")
                .setClass(fragment.requireContext(), NewNoteActivity::class.java)
                .putExtra(Intent.EXTRA_TITLE, title.element)
                .putExtra(Intent.EXTRA_TEXT, noteContent)
                .putExtra("note_guid", newGuid)
                .putExtra("NOTEBOOK_GUID", fragment.notebookGuid)
                .putExtra("FORCE_NO_UI", true)
        fragment.startActivity(intent)
        fragment.dismissLoadingDialog()
    }
}

/*
 * Receives an attachment from an async callback, gives it the stored file name, and opens an
 * attachment dialog using the fragment's note guid, read-only state and editor commands.
 */
package com.obnevio.supernote.note

import android.content.Context
import com.evernote.note.composer.Attachment
import com.evernote.util.async.Callback
import com.obnevio.supernote.views.AttachmentDialog

/**
 * Set the file name of the attachment and show it in a dialog.
 */
internal class AttachmentSaveConsumer<T>(
        private val context: Context,
        private val fragment: SuperNoteFragment,
        private val key: String,
        private val extra: String,
        private val fileName: String
): Callback<Any?> {

    override fun accept(t: Any?) {
        (t as Attachment?)?.run {
            mFileName = fileName
            AttachmentDialog(
                    fragment.getNoteGuid() ?: "",
                    this, fragment.isReadOnly(), context,
                    fragment.getEditorCommands()
            ).show()
        }
    }

}

package com.evernote.ui.note

import android.content.DialogInterface
import android.content.Intent
import com.evernote.ui.phone.PhoneNoteActivityResolver

/** "Yes" on the PDF note dialog: opens the note holding the PDF. */
class OpenPdfNoteListener(private val fragment: CeNoteFragment, private val noteGuid: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val context = fragment.context ?: return
        fragment.startActivity(Intent(context, PhoneNoteActivityResolver.getNoteActivityClass()).putExtra("note_guid", noteGuid))
    }
}

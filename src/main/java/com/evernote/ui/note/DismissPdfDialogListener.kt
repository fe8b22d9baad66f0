package com.evernote.ui.note

import android.content.DialogInterface

/** "No" on the PDF note dialog: the dialog closes and the note stays open. */
class DismissPdfDialogListener(private val fragment: CeNoteFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

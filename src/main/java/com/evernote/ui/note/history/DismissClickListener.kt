/*
 * Button listener that dismisses its dialog, whichever button was pressed.
 */
package com.evernote.ui.note.history

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

/*
 * Cancel listener that does nothing when its dialog is cancelled.
 */
package com.evernote.ui.note.history

import android.content.DialogInterface

internal object NoOpCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
    }
}

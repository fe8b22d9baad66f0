/*
 * Cancelling the offline dialog, for example with the back button, still links the notebook, in
 * metadata-only mode.
 */
package com.evernote.ui.notebook

import android.content.DialogInterface
import com.evernote.android.room.entity.types.SyncMode

class OfflineDialogCancelListener(private val addToList: AddToListClickListener) : DialogInterface.OnCancelListener {

    override fun onCancel(di: DialogInterface) {
        addToList.fragment.linkSharedNotebook(addToList.info, SyncMode.META)
        di.dismiss()
    }
}

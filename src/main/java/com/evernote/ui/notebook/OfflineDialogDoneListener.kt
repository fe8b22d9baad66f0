/*
 * Closes the offline dialog with its done button. A checked box picks SyncMode.ALL and an
 * unchecked one keeps META, and each choice is tracked. The notebook is then linked through the
 * shared fragment, and the dialog is dismissed.
 */
package com.evernote.ui.notebook

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import com.evernote.android.room.entity.types.SyncMode
import com.evernote.client.tracker.EventTracker

class OfflineDialogDoneListener(private val addToList: AddToListClickListener, private val checkBox: CheckBox, private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        var mode = SyncMode.META
        if (checkBox.isChecked()) {
            EventTracker.trackEvent("shared_notebook", "recipient", "set_offline", 0L)
            mode = SyncMode.ALL
        } else {
            EventTracker.trackEvent("shared_notebook", "recipient", "ignore_offline", 0L)
        }
        addToList.fragment.linkSharedNotebook(addToList.info, mode)
        dialog.dismiss()
    }
}

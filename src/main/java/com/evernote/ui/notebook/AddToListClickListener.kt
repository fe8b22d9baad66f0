/*
 * Handles the tap that accepts a shared notebook. It first drops the pending link action, then
 * links the notebook at once in metadata-only mode, or, when the offline-notebook feature is on
 * for the account, shows a dialog whose done and cancel listeners do the linking. Those listeners
 * reach the fragment and the notebook info through this object's fields.
 */
package com.evernote.ui.notebook

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import com.evernote.android.room.entity.types.SyncMode
import com.evernote.client.ThreadInfo
import com.evernote.client.tracker.EventTracker
import com.obnevio.login.AppGlobals
import com.evernote.util.Features
import com.obnevio.verse.R

class AddToListClickListener(val fragment: NotebookFragment, val info: ThreadInfo) : View.OnClickListener {

    override fun onClick(v: View) {
        EventTracker.trackEvent("shared_notebook", "recipient", " add_to list", 0L)

        fragment.clearPendingAction("ACTION_LINK_NOTEBOOK")
        if (AppGlobals.features().isEnabled(Features.Feature.OFFLINE_NOTEBOOK, fragment.getAccount())) {
            EventTracker.trackPageView("/setOfflineSharedNotebook")
            val layout = fragment.mActivity.getLayoutInflater().inflate(R.layout.offline_notebook_dialog, null)
            val d = Dialog(fragment.mActivity)
            d.requestWindowFeature(Window.FEATURE_NO_TITLE)
            d.setContentView(layout)

            val checkbox = layout.findViewById(androidx.appcompat.R.id.checkbox) as CheckBox
            val done = layout.findViewById(R.id.done) as Button
            done.setOnClickListener(OfflineDialogDoneListener(this, checkbox, d))
            d.setOnCancelListener(OfflineDialogCancelListener(this))
            d.show()
        } else {
            fragment.linkSharedNotebook(info, SyncMode.META)
        }
        // This runs as soon as d.show() returns, so on the offline path it closes dialog 90 before
        // the user has chosen a sync mode.
        fragment.removeDialog(90)
        fragment.pendingIntent = null
    }
}

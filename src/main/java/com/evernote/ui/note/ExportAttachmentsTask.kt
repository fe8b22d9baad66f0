/*
 * Gathers the note's attachments and the apps they can be exported to on the worker thread, then
 * shows them in a dialog whose rows and buttons call back into the fragment. onPreExecute shows
 * dialog 306, and onPostExecute removes it only after the export dialog is shown. Each phase first
 * checks whether the fragment has exited or detached, and stops there if so.
 */
package com.evernote.ui.note

import android.app.AlertDialog
import android.os.AsyncTask
import com.evernote.note.composer.Attachment
import com.evernote.ui.helper.FileSharingAppAdapter
import com.obnevio.verse.R

internal class ExportAttachmentsTask(
    private val fragment: SingleNoteFragment
) : AsyncTask<Void, Void, String>() {

    /**
     * Both lists are filled through collectExportAttachments in doInBackground and read in
     * onPostExecute. They stay null if the background step returned early.
     */
    private var exportItems: ArrayList<FileSharingAppAdapter.AppItem>? = null
    private var attachments: ArrayList<Attachment>? = null

    override fun onPreExecute() {
        super.onPreExecute()
        if (fragment.mbIsExited) {
            cancel(false)
            return
        }
        fragment.showDialog(306)
    }

    override fun doInBackground(vararg params: Void?): String? {
        if (isCancelled || fragment.mbIsExited) {
            return null
        }
        val list = ArrayList<Attachment>()
        val list2 = ArrayList<FileSharingAppAdapter.AppItem>()
        attachments = list
        exportItems = list2
        fragment.collectExportAttachments(list, list2)
        return null
    }

    override fun onPostExecute(result: String?) {
        if (!fragment.isAttachedToActivity()) {
            return
        }
        if (!fragment.isReadyForDialog()) {
            return
        }
        val baseAdapter = FileSharingAppAdapter(fragment.mActivity, attachments, exportItems)
        val create = AlertDialog.Builder(fragment.mActivity)
            .setTitle(R.string.export_res)
            .setCancelable(true)
            .setAdapter(baseAdapter, ExportItemClickListener(fragment))
            .setNegativeButton(R.string.cancel, NegativeButtonListener(fragment))
            .setOnCancelListener(CancelListener(fragment))
            .setPositiveButton(R.string.ok, PositiveButtonListener(fragment, baseAdapter))
            .create()
        // The dialog's list view exists only after create(). A listener set here takes the place
        // of any listener the builder installed, so ListItemClickListener receives row taps.
        create.listView.onItemClickListener = ListItemClickListener(fragment, baseAdapter)
        create.show()
        fragment.removeDialog(306)
    }
}

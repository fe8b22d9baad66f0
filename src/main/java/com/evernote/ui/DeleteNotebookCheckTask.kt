/*
 * Checks off the UI thread whether the account has more than one notebook. If so, it sends message
 * 7 to the UI handler and enables notebook deletion; otherwise nothing changes.
 */
package com.evernote.ui

import android.os.AsyncTask

internal class DeleteNotebookCheckTask
(private val fragment: NoteListFragment) : AsyncTask<Void?, Void?, Boolean?>() {
    override fun onPreExecute() {}
    override fun doInBackground(vararg params: Void?): Boolean? {
        return fragment.account.info().notebookCount > 1
    }

    override fun onPostExecute(isEnabled: Boolean?) {
        if (isEnabled == true) {
            fragment.uiHandler.sendEmptyMessage(7)
            fragment.deleteNotebookEnabled = true
        }
    }
}

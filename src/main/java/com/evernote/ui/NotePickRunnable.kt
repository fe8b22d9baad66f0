/*
 * Reads the note and notebook guids from the picker's adapter on whatever thread runs it, then
 * moves to the UI thread to hide the loading view and return them as the OK result. It stops
 * quietly when the adapter or activity is gone.
 */
package com.evernote.ui

import android.app.Activity
import android.content.Intent

/** Hands the note at [position] back to the app that asked for one, then closes the picker. */
class NotePickRunnable(private val fragment: NoteListPickerFragment, private val position: Int) : Runnable {

    override fun run() {
        val adapter = fragment.adapter ?: return
        val noteGuid = adapter.getString(position, 0)
        val notebookGuid = adapter.getNotebookGuid(position)
        val activity = fragment.mActivity ?: return
        activity.runOnUiThread {
            fragment.setLoadingShown(false)
            val result = Intent()
            // Null or empty guids are left out, so the caller sees a missing extra rather than an
            // empty one.
            if (!noteGuid.isNullOrEmpty()) {
                result.putExtra("NOTE_GUID", noteGuid)
            }
            if (!notebookGuid.isNullOrEmpty()) {
                result.putExtra("NOTEBOOK_GUID", notebookGuid)
            }
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
    }
}

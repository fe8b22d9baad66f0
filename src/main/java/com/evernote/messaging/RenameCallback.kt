/*
 * Handles the outcome of a thread rename task for the listener's fragment. It maps the
 * RenameResult's ordinal either to success or to an error string. On success it clears the topic
 * and starts a message sync. On error it shows a toast, stores the typed name as the topic and
 * reopens the topic editor dialog. The progress dialog is removed at the end of each attached path
 * and on cancel.
 */
package com.evernote.messaging

import com.evernote.asynctask.AsyncTaskCallback
import com.evernote.asynctask.RenameThreadAsyncTask
import com.evernote.client.MessageSyncService
import com.evernote.util.ToastUtils
import com.obnevio.verse.R

internal class RenameCallback(private val listener: RenameDialogClickListener) : AsyncTaskCallback {
    override fun onResult(e: Exception?, result: Any?) {
        // The exception argument is not used. The result must be a non-null RenameResult for the
        // !! below to pass.
        val renameResult = result as RenameThreadAsyncTask.RenameResult?
        if (!listener.fragment.isAttachedToActivity) {
            // When detached, neither dialog is touched.
            return
        }
        val error: Int
        // Branches follow the declaration order of RenameResult
        when (renameResult!!.ordinal) {
            0 -> {
                listener.fragment.topic = null
                MessageSyncService.startSync(listener.fragment.account) // kick off a message sync
                // -1 marks "no error", since Android resource ids are never -1.
                error = -1 // Don't show the dialog
            }

            1 -> {
                ToastUtils.show(R.string.rename_thread_error_replaced_characters)
                listener.fragment.topic = null
                MessageSyncService.startSync(listener.fragment.account) // kick off a message sync
                error = -1 // Don't show the dialog
            }

            3 -> error = R.string.rename_thread_error_invalid_name

            4 -> error = R.string.network_is_unreachable

            7 -> {
                // This case shows its own toast but keeps the editor closed and the topic
                // untouched.
                ToastUtils.show(R.string.rename_thread_error_no_name)
                error = -1
            }

            else -> error = R.string.unknown_error
        }

        if (error != -1) {
            ToastUtils.show(error)

            // Keep the dialog around to preserve input for a retry
            listener.fragment.topic = listener.text.text.toString()
            // The editor is reopened because the click listener removed it before the task ran.
            listener.fragment.betterShowDialog(3838)
        }

        // Removes the progress dialog that the click listener showed.
        listener.fragment.betterRemoveDialog(3839)
    }

    override fun onCancelled() {
        listener.fragment.betterRemoveDialog(3839)
    }

}

/*
 * Positive-button handler for the privacy dialog: it starts the log-sending task on the shared
 * thread pool, then dismisses the dialog.
 */
package com.obnevio.verse.base

import android.content.DialogInterface
import android.os.AsyncTask
import com.obnevio.verse.utils.SendLogTask

class SendLogClickListener(val activity: VerseActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        val sendLogTask = SendLogTask(activity)
        sendLogTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        di?.dismiss()
    }
}

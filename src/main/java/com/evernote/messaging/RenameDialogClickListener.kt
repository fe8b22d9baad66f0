/*
 * On confirm, shows the progress dialog and starts the rename with the typed name on the thread
 * pool executor. It then closes the editor. RenameCallback later removes the progress dialog and
 * may reopen the editor.
 */
package com.evernote.messaging

import android.content.DialogInterface
import android.os.AsyncTask
import android.widget.EditText
import com.evernote.asynctask.RenameThreadAsyncTask

class RenameDialogClickListener(
    val fragment: MessageThreadChatFragment,
    val text: EditText
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // 3839: progress dialog, 3838: topic editor dialog
        fragment.betterShowDialog(3839)
        // The empty params array satisfies the vararg.
        RenameThreadAsyncTask(
            fragment.account, fragment.threadId,
            text.text.toString(), RenameCallback(this)
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls(0))
        fragment.betterRemoveDialog(3838)
    }
}

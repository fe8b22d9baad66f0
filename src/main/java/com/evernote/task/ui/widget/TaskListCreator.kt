package com.evernote.task.ui.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.EditText
import com.evernote.Evernote
import com.evernote.taskservice.data.TaskListManager
import com.obnevio.verse.R

/**
 * Asks for a task list's name: a new list when [listGuid] is null, else a rename of that list.
 * The provider is told the list's guid and title once it is stored.
 */
class TaskListCreator(
    private val activity: Activity?,
    private val provider: TaskListResultProvider,
    private val listGuid: String?,
    private val title: String?
) {
    /** A screen that reports the chosen or created list as its result. */
    interface TaskListResultProvider {
        fun onSyncTaskComplete(guid: String?, title: String?, success: Boolean)

        fun getResultCode(): Int

        fun getResultIntent(): Intent?
    }

    fun show() {
        val context = activity ?: return
        val input = EditText(context).apply {
            setText(title)
            setHint(R.string.task_list_name)
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.task_list_name)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ ->
                val name = input.text.toString().trim()
                if (name.isEmpty()) return@setPositiveButton
                val guid = listGuid ?: Evernote.generateUuid()
                TaskListManager().saveTaskList(guid, name)
                    .subscribe({ provider.onSyncTaskComplete(guid, name, it) }, { provider.onSyncTaskComplete(guid, name, false) })
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}

package com.evernote.task.paywall

import android.content.Context
import com.evernote.client.AccountInfo
import com.evernote.task.model.FixedTaskList
import com.evernote.task.model.Task
import com.evernote.taskservice.data.TaskManager
import com.obnevio.login.AppGlobals
import com.obnevio.membership.paywall.VersePaywallManager

/**
 * The task paywall: task lists of one's own are for paid accounts. A free account asking for one
 * is shown the upgrade screen and told it is blocked.
 */
object PaywallManager {

    fun interface PaywallCallback {
        fun onResult(blocked: Boolean)
    }

    fun interface MoveCallback {
        fun onMoved(success: Boolean)
    }

    @JvmStatic
    fun getInstance(): PaywallManager = this

    /** Before a new task list is made. */
    fun show(context: Context?, callback: PaywallCallback) = callback.onResult(blocked(context, 0))

    fun checkListLimit(context: Context?, callback: PaywallCallback) = show(context, callback)

    /** Before a task is added to [listGuid]; the fixed lists are open to every account. */
    fun checkPaywall(context: Context?, listGuid: String?, callback: PaywallCallback) =
        callback.onResult(!isFixed(listGuid) && blocked(context, 1))

    /** Moves [task] to [listGuid] and stores it, unless the paywall blocks the list. */
    fun moveTaskToList(context: Context?, task: Task?, listGuid: String?, callback: MoveCallback) {
        if (task == null || (!isFixed(listGuid) && blocked(context, 0))) {
            callback.onMoved(false)
            return
        }
        task.taskListId = listGuid
        TaskManager().saveTask(task).subscribe({ callback.onMoved(it) }, { callback.onMoved(false) })
    }

    private fun isFixed(listGuid: String?): Boolean = FixedTaskList.values().any { it.guid == listGuid }

    private fun blocked(context: Context?, type: Int): Boolean {
        val paid = AppGlobals.accountManager().account.info().payType() != AccountInfo.PayType.BASIC
        if (!paid && context != null) {
            VersePaywallManager.showPaywall(context, type)
        }
        return !paid
    }
}

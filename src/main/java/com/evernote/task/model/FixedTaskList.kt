package com.evernote.task.model

import androidx.annotation.StringRes
import com.evernote.Evernote
import com.obnevio.verse.R

/** The lists every account has; the aggregate ones gather tasks from the real lists. */
enum class FixedTaskList(@JvmField val guid: String, @JvmField @StringRes val title: Int) : TaskItem {
    TODAY("today_task", R.string.task_today),
    NEXT_SEVEN_DAY("next_seven_day_task", R.string.task_next_seven_day),
    INBOX("default", R.string.task_inbox),
    COMPLETED("completed_task", R.string.task_completed);

    /** The number of tasks in the list when it was last counted. */
    var count: Int? = null

    override fun getItemGuid(): String = guid

    override fun getItemTitle(): String = Evernote.getAppContext().getString(title)

    override fun getItemIcon(): Int = if (this == TODAY) R.drawable.ic_task_due_time_setted else R.drawable.ic_task_list_setted

    override fun getItemCount(): Int? = count

    companion object {
        /** The guids of the fixed lists other than the inbox. */
        @JvmStatic
        fun getFixedListGuidExcludeInbox(): List<String> = values().filter { it != INBOX }.map { it.guid }
    }
}

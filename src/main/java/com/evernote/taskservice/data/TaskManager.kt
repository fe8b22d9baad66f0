package com.evernote.taskservice.data

import android.content.ContentValues
import android.database.Cursor
import com.evernote.task.model.Task
import com.evernote.task.model.TaskNote
import io.reactivex.Observable

/** Reads and writes tasks (rows of the task table with data_type 0) and their linked notes. */
class TaskManager() {

    /** The tasks of [account]; the task store serves the signed-in account. */
    constructor(account: com.evernote.client.Account?) : this()

    fun findTask(guid: String?): Observable<Task> = TaskDatabase.io { load(guid) }

    fun getTask(guid: String?): Observable<Task> = findTask(guid)

    /** The stored task; [fromStore] is the only source there is. */
    fun loadTask(guid: String?, fromStore: Boolean): Observable<Task> = findTask(guid)

    /** Inserts the task or replaces the stored one; emits whether it was written. */
    fun saveTask(task: Task): Observable<Boolean> = TaskDatabase.io { write(task) }

    fun updateTask(task: Task): Observable<Boolean> = saveTask(task)

    /** Removes the task and its note links; emits whether it was there. */
    fun deleteTask(task: Task): Observable<Boolean> = TaskDatabase.io {
        TaskDatabase.db.delete("task_note", "task_guid=?", arrayOf(task.guid))
        TaskDatabase.db.delete("task", "data_type=0 AND guid=?", arrayOf(task.guid)) > 0
    }

    /** The open tasks, soonest due first (tasks without a due time last). */
    fun openTasks(): Observable<List<Task>> = TaskDatabase.io {
        TaskDatabase.query("SELECT * FROM task WHERE data_type=0 AND task_state=1 ORDER BY due_time<=0, due_time", arrayOf()) { read(it) }
    }

    /** The tasks due today (the same day span as the today list's count). */
    fun queryTodayTasks(): Observable<List<Task>> = TaskDatabase.io {
        val todayStart = com.obnevio.task.date.TaskDateUtils.dayStart(0)
        TaskDatabase.query("SELECT * FROM task WHERE data_type=0 AND due_time>=? AND due_time<? ORDER BY due_time",
            arrayOf(todayStart.toString(), (todayStart + android.text.format.DateUtils.DAY_IN_MILLIS).toString())) { read(it) }
    }

    /** The tasks due from today through the sixth day after (the same span as the next-seven-days list's count). */
    fun queryNextSevenDayTasks(): Observable<List<Task>> = TaskDatabase.io {
        val todayStart = com.obnevio.task.date.TaskDateUtils.dayStart(0)
        TaskDatabase.query("SELECT * FROM task WHERE data_type=0 AND due_time>=? AND due_time<? ORDER BY due_time",
            arrayOf(todayStart.toString(), (todayStart + 7 * android.text.format.DateUtils.DAY_IN_MILLIS).toString())) { read(it) }
    }

    /** The tasks of the list [listGuid]. */
    fun queryTasksOfList(listGuid: String?): Observable<List<Task>> = TaskDatabase.io {
        TaskDatabase.query("SELECT * FROM task WHERE data_type=0 AND task_list_id=?", arrayOf(listGuid)) { read(it) }
    }

    /** The tasks changed since the last sync; never sent ones are to be added (operation 0). */
    fun loadTasks(): Observable<List<Task>> = TaskDatabase.now {
        TaskDatabase.query("SELECT * FROM task WHERE data_type=0 AND dirty=1", arrayOf()) { c ->
            read(c).also { it.operation = if (c.int("sync_state", -1) == -1) 0 else 1 }
        }
    }

    fun markSynced(tasks: List<Task>): Observable<Boolean> =
        TaskDatabase.now { TaskDatabase.markSynced("task", "guid", tasks.map { it.guid }) }

    /** Stores the tasks the task server sent, as synced. */
    fun saveSynced(tasks: List<Task>): Boolean = tasks.all { write(it) } &&
        TaskDatabase.markSynced("task", "guid", tasks.map { it.guid })

    /** The tasks due from [start] until before [end]; read on the caller's thread. */
    fun tasksDueBetween(start: Long, end: Long): List<Task> =
        TaskDatabase.query("SELECT * FROM task WHERE data_type=0 AND due_time>=? AND due_time<? ORDER BY due_time",
            arrayOf(start.toString(), end.toString())) { read(it) }

    /** The open tasks with a reminder set, soonest first. */
    fun observeReminders(accountId: Any?): Observable<List<Task>> = TaskDatabase.io {
        TaskDatabase.query(
            "SELECT * FROM task WHERE data_type=0 AND task_state=1 AND reminder_time>0 ORDER BY reminder_time",
            arrayOf()
        ) { read(it) }
    }

    private fun load(guid: String?): Task? {
        if (guid == null) return null
        val task = TaskDatabase.query("SELECT * FROM task WHERE data_type=0 AND guid=?", arrayOf(guid)) { read(it) }
            .firstOrNull() ?: return null
        task.taskNotes = TaskDatabase.query("SELECT * FROM task_note WHERE task_guid=?", arrayOf(guid)) {
            TaskNote(it.str("task_guid"), it.str("note_guid"), it.str("note_title"))
        }.toMutableList()
        task.taskNoteCount = task.taskNotes!!.size
        return task
    }

    private fun read(c: Cursor): Task = Task().apply {
        guid = c.str("guid") ?: ""
        taskListId = c.str("task_list_id")
        taskListTitle = c.str("task_list_title")
        parentId = c.str("parent_id")
        title = c.str("title")
        description = c.str("description")
        dueTime = c.long("due_time")
        reminderTime = c.long("reminder_time")
        reminderType = c.int("reminder_type")
        isIncludeTimeInDueTime = c.int("is_include_time_in_due_time") == 1
        taskState = c.int("task_state", 1)
        finishedTime = c.long("finished_time")
        ruleId = c.str("rule_id")
    }

    private fun write(task: Task): Boolean {
        val db = TaskDatabase.db
        db.beginTransaction()
        try {
            val values = ContentValues().apply {
                put("guid", task.guid)
                put("task_list_id", task.taskListId)
                put("task_list_title", task.taskListTitle)
                put("parent_id", task.parentId ?: "")
                put("title", task.title ?: "")
                put("description", task.description)
                put("due_time", task.dueTime)
                put("reminder_time", task.reminderTime)
                put("reminder_type", task.reminderType)
                put("is_include_time_in_due_time", if (task.isIncludeTimeInDueTime) 1 else 0)
                put("task_state", task.taskState)
                put("finished_time", task.finishedTime)
                put("rule_id", task.ruleId)
                put("updated_time", System.currentTimeMillis())
                put("data_type", 0)
                put("dirty", 1)
            }
            if (!TaskDatabase.save("task", values)) return false
            db.delete("task_note", "task_guid=?", arrayOf(task.guid))
            task.taskNotes?.forEach { note ->
                TaskDatabase.save("task_note", ContentValues().apply {
                    put("task_guid", task.guid)
                    put("note_guid", note.noteGuid)
                    put("note_title", note.noteTitle ?: "")
                })
            }
            db.setTransactionSuccessful()
            return true
        } finally {
            db.endTransaction()
        }
    }
}

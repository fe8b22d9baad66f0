package com.evernote.taskservice.data

import android.content.ContentValues
import android.text.format.DateUtils
import com.evernote.task.model.FixedTaskList
import com.evernote.task.model.TaskList
import com.evernote.taskservice.data.TaskDatabase.Companion.db
import io.reactivex.Observable

/** Reads and writes task lists (rows of the task table with data_type 1). */
class TaskListManager {

    /** The user's lists and the number of open tasks in each list and in the fixed lists. */
    class Home(val lists: List<TaskList>, val listCounts: Map<String?, Int>, val fixedCounts: Map<FixedTaskList, Int>)

    /** The list with [guid]; nothing is emitted when there is none. */
    fun getTaskList(guid: String?): Observable<TaskList> = TaskDatabase.io {
        guid?.let {
            TaskDatabase.query("SELECT guid, title FROM task WHERE data_type=1 AND guid=?", arrayOf(it)) { c ->
                TaskList(c.str("guid"), c.str("title"))
            }.firstOrNull()
        }
    }

    /** Creates the list or renames it; emits whether it was written. */
    fun saveTaskList(guid: String, title: String): Observable<Boolean> = TaskDatabase.io {
        val values = ContentValues().apply {
            put("title", title)
            put("updated_time", System.currentTimeMillis())
            put("dirty", 1)
        }
        db.update("task", values, "data_type=1 AND guid=?", arrayOf(guid)) > 0 || TaskDatabase.save("task", values.apply {
            put("guid", guid)
            put("data_type", 1)
        })
    }

    /** The lists changed since the last sync; never sent ones are to be added (operation 0). */
    fun loadDirtyLists(): Observable<List<TaskList>> = TaskDatabase.now {
        TaskDatabase.query("SELECT guid, title, sync_state FROM task WHERE data_type=1 AND dirty=1", arrayOf()) { c ->
            TaskList(c.str("guid"), c.str("title")).also { it.operation = if (c.int("sync_state", -1) == -1) 0 else 1 }
        }
    }

    fun markSynced(lists: List<TaskList>): Observable<Boolean> =
        TaskDatabase.now { TaskDatabase.markSynced("task", "guid", lists.map { it.guid }) }

    /** Stores the lists the task server sent, as synced. */
    fun saveSynced(lists: List<TaskList>): Boolean = lists.all { list ->
        TaskDatabase.save("task", ContentValues().apply {
            put("guid", list.guid)
            put("title", list.title ?: "")
            put("data_type", 1)
        })
    } && TaskDatabase.markSynced("task", "guid", lists.map { it.guid })

    /** Removes the list and its tasks; emits whether the list was there. */
    fun deleteTaskList(guid: String?): Observable<Boolean> = TaskDatabase.io {
        db.delete("task", "data_type=0 AND task_list_id=? AND task_list_id<>'default'", arrayOf(guid))
        db.delete("task", "data_type=1 AND guid=? AND guid<>'default'", arrayOf(guid)) > 0
    }

    fun loadHome(): Observable<Home> = TaskDatabase.io {
        val lists = TaskDatabase.query("SELECT guid, title FROM task WHERE data_type=1 AND guid<>'default' ORDER BY create_time", arrayOf()) { c ->
            TaskList(c.str("guid"), c.str("title"))
        }
        val counts = TaskDatabase.query("SELECT task_list_id, COUNT(*) AS n FROM task WHERE data_type=0 AND task_state=1 GROUP BY task_list_id", arrayOf()) { c ->
            c.str("task_list_id") to c.int("n")
        }.toMap()
        val todayStart = com.obnevio.task.date.TaskDateUtils.dayStart(0)
        fun count(where: String, vararg args: String?): Int =
            TaskDatabase.query("SELECT COUNT(*) AS n FROM task WHERE data_type=0 AND $where", arrayOf(*args)) { it.int("n") }.first()
        val fixed = mapOf(
            FixedTaskList.TODAY to count("task_state=1 AND due_time>=? AND due_time<?", todayStart.toString(), (todayStart + DateUtils.DAY_IN_MILLIS).toString()),
            FixedTaskList.NEXT_SEVEN_DAY to count("task_state=1 AND due_time>=? AND due_time<?", todayStart.toString(), (todayStart + 7 * DateUtils.DAY_IN_MILLIS).toString()),
            FixedTaskList.INBOX to (counts["default"] ?: 0),
            FixedTaskList.COMPLETED to count("task_state<>1")
        )
        Home(lists, counts, fixed)
    }
}

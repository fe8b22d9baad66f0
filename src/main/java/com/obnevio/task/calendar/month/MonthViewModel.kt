package com.obnevio.task.calendar.month

import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evernote.task.model.Task
import com.obnevio.task.calendar.common.CalendarUtils
import com.obnevio.task.calendar.day.processor.EventQuery
import com.obnevio.task.date.TaskDateUtils
import java.util.Calendar

/** The tasks of the picked day, and the changes made to them from the month page. */
class MonthViewModel : ViewModel() {

    /** The picked day's tasks and device calendar events (as third-party tasks). */
    val taskList = MutableLiveData<List<Task>>()

    /** The task last changed here. */
    val updatedTask = MutableLiveData<Task>()

    /** Loads the tasks of the day; [month] is 0-based. */
    fun fetchTaskListByVipStatus(year: Int, month: Int, day: Int) {
        val cal = Calendar.getInstance().apply {
            clear()
            set(year, month, day)
        }
        val start = cal.timeInMillis
        cal.add(Calendar.DAY_OF_MONTH, 1)
        EventQuery.queryEvents(start, cal.timeInMillis) { events ->
            taskList.value = events.map { event ->
                Task().apply {
                    guid = event.guid
                    title = event.title
                    dueTime = event.start
                    isIncludeTimeInDueTime = true
                    taskState = if (event.isFinished) 2 else 1
                    finishedTime = if (event.isSysCal) event.end else if (event.isFinished) event.end else -1
                    isThird = event.isSysCal
                }
            }
        }
    }

    /** Marks an open task done (state 2) or a done one open again. */
    fun toggleTaskCompletion(task: Task) {
        val done = task.taskState == 1
        task.taskState = if (done) 2 else 1
        task.finishedTime = if (done) System.currentTimeMillis() else -1
        updateTask(task)
    }

    /** Puts the task off by a day, its reminder with it. */
    fun snoozeTask(task: Task) {
        val base = if (task.dueTime > 0) task.dueTime else TaskDateUtils.dayStart(0)
        task.dueTime = base + DateUtils.DAY_IN_MILLIS
        if (task.reminderTime > 0) task.reminderTime += DateUtils.DAY_IN_MILLIS
        updateTask(task)
    }

    /** Deletes the task. */
    fun syncTask(task: Task) {
        CalendarUtils.taskManager.deleteTask(task).subscribe({ updatedTask.value = task }, {})
    }

    fun updateTask(task: Task) {
        CalendarUtils.taskManager.saveTask(task).subscribe({ updatedTask.value = task }, {})
    }
}

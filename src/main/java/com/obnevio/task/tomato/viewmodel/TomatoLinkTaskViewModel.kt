/*
 * Loads tasks for a list key and publishes them through liveTasks. loadTasks picks one of three
 * TaskManager queries from the key and subscribes to it. On each emitted result it refills the
 * private tasks buffer under that buffer's lock, keeping only entries whose taskState is 1, sorts
 * them with TaskComparator, then posts a copy.
 */
package com.obnevio.task.tomato.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.evernote.task.model.Task
import com.evernote.task.model.TaskComparator
import com.evernote.taskservice.data.TaskManager
import com.evernote.taskservice.util.ResultObserver

@SuppressLint("CheckResult")
class TomatoLinkTaskViewModel(application: Application) : AndroidViewModel(application) {

    private object TaskClientFactory : Function0<TaskManager> {
        override fun invoke() = TaskManager()
    }

    /**
     * Created on first access, so no TaskManager exists until loadTasks runs with a non-empty key.
     */
    private val client by lazy(TaskClientFactory)

    val liveTasks = MutableLiveData<List<Task>>()
    private val tasks = ArrayList<Task>()

    fun loadTasks(taskListGuid: String) {
        // An empty key returns before any query is made, leaving liveTasks unchanged.
        if (taskListGuid.isEmpty()) {
            return
        }
        val taskObservable = when (taskListGuid) {
            "today_task" -> {
                client.queryTodayTasks()
            }
            "next_seven_day_task" -> {
                client.queryNextSevenDayTasks()
            }
            else -> {
                client.queryTasksOfList(taskListGuid)
            }
        }
        taskObservable.subscribe(object : ResultObserver<List<Task>>() {
            override fun onNext(result: List<Task>) {
                synchronized(tasks) {
                    updateTasks(result)
                    // Posts a snapshot of the shared list, so later refills do not reach
                    // observers.
                    liveTasks.postValue(ArrayList(tasks))
                }
            }
        })
    }

    private fun updateTasks(tasks: List<Task>) {
        this.tasks.clear()
        for (task in tasks) {
            if (task.taskState == 1) {
                this.tasks.add(task)
            }
        }
        // Sorting is skipped for lists of zero or one task, which are already in order.
        if (this.tasks.size > 1) {
            this.tasks.sortWith(TaskComparator())
        }
    }
}

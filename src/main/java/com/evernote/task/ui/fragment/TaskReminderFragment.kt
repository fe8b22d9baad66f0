/*
 * Shows one task's reminder. onCreateView wires the buttons and then calls loadTask, whose
 * findTask emits at most once on the main thread. onNext stores the task and fills the title and
 * time views. An error, or completion with no task, closes the screen. The view and complete
 * buttons depend on task being loaded; before that they only close the screen.
 */
package com.evernote.task.ui.fragment

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evernote.task.model.Task
import com.evernote.task.ui.activity.TaskDetailActivity
import com.evernote.taskservice.data.TaskManager
import com.evernote.taskservice.util.ResultObserver
import com.evernote.ui.EvernoteFragment
import com.obnevio.verse.R

/**
 * The reminder of one task (the "extra_task_guid" argument): its title and reminder time, with
 * close, view (opens the task) and complete (marks it done and saves it). Without a stored task
 * the screen closes.
 */
class TaskReminderFragment : EvernoteFragment() {

    private val taskManager = TaskManager()
    /**
     * Stays null until onNext runs, so a tap on view or complete before the load finishes just
     * closes the screen.
     */
    private var task: Task? = null
    private var titleText: TextView? = null
    private var timeText: TextView? = null

    override fun getDialogId(): Int = 0

    override fun getFragmentName(): String = "TaskReminderFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.task_reminder_layout, container, false)
        titleText = root.findViewById(R.id.tv_task_reminder_title)
        timeText = root.findViewById(R.id.tv_task_reminder_time)
        root.findViewById<View>(R.id.btn_task_reminder_close).setOnClickListener { finishActivity() }
        root.findViewById<View>(R.id.btn_task_reminder_view).setOnClickListener {
            // The detail screen is started first; the reminder screen then closes whether or not a
            // task was loaded.
            task?.let { startActivity(TaskDetailActivity.createIntent(requireContext(), it.guid)) }
            finishActivity()
        }
        root.findViewById<View>(R.id.btn_task_reminder_complete).setOnClickListener { completeTask() }
        loadTask(arguments?.getString("extra_task_guid"))
        return root
    }

    private fun loadTask(guid: String?) {
        // A missing or empty guid closes the screen at once, without any query.
        if (guid.isNullOrEmpty()) {
            finishActivity()
            return
        }
        taskManager.findTask(guid)
            .subscribe(object : ResultObserver<Task>() {
                override fun onNext(t: Task) {
                    task = t
                    titleText?.text = t.title
                    // Shows the date and time in the device's format when a reminder is set, and
                    // an empty string otherwise.
                    timeText?.text = if (t.isReminderTimeSet) {
                        DateUtils.formatDateTime(context, t.reminderTime, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
                    } else {
                        ""
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    finishActivity()
                }

                // TaskDatabase.io emits nothing when the lookup returns null, so completing with
                // task still null means no stored task matched the guid.
                override fun onComplete() {
                    if (task == null) {
                        finishActivity()
                    }
                }
            })
    }

    /** State 1 is open; a done task gets state 2 and its finish time. */
    private fun completeTask() {
        // With no task loaded, the button only closes the screen.
        val current = task ?: return finishActivity()
        current.taskState = 2
        current.finishedTime = System.currentTimeMillis()
        // The screen closes in onComplete, only after the save has finished, so the done state is
        // stored before it goes away.
        taskManager.saveTask(current)
            .subscribe(object : ResultObserver<Boolean>() {
                override fun onComplete() {
                    finishActivity()
                }
            })
    }
}

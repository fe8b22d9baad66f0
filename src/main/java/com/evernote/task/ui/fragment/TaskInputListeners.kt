package com.evernote.task.ui.fragment

import com.evernote.task.model.Task
import com.evernote.task.model.TaskList
import com.evernote.taskservice.util.ResultObserver
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/** Shows the list a task goes to once it is read. */
internal class TaskListSubscriber(private val fragment: TaskInputFragment, private val listGuid: String?) :
    ResultObserver<TaskList>() {
    override fun onNext(t: TaskList) {
        fragment.taskListGuid = t.guid ?: listGuid
        fragment.taskListTitle = t.title
        if (fragment.view != null) fragment.refreshAllIcons()
    }
}

/** A repeating draft stores its rule first; emits whether the task may be written. */
internal class RepeatOp(private val fragment: TaskInputFragment) : Function<Boolean, ObservableSource<Boolean>> {
    override fun apply(repeating: Boolean): ObservableSource<Boolean> =
        if (repeating) fragment.tracker.addRule(fragment.taskRule) else Observable.just(true)
}

/** Writes the task made from the draft; its guid is the draft's ownerId that the rule and notes name. */
internal class RepeatNext(private val fragment: TaskInputFragment) : Function<Boolean, ObservableSource<Boolean>> {
    override fun apply(ruleSaved: Boolean): ObservableSource<Boolean> {
        val repeating = fragment.taskRule.repeatStyle != 0 && ruleSaved
        val task = Task().apply {
            guid = fragment.ownerId
            title = fragment.inputEditText!!.text.toString().trim()
            taskListId = fragment.taskListGuid
            taskListTitle = fragment.taskListTitle
            dueTime = fragment.dueTime
            isIncludeTimeInDueTime = fragment.timeIncluded
            reminderTime = fragment.reminderTime
            reminderType = fragment.reminderType
            ruleId = if (repeating) fragment.taskRule.ruleGuid else null
            parentId = if (repeating) guid else null
            taskNotes = fragment.relatedNotes.toMutableList()
            taskNoteCount = fragment.relatedNotes.size
        }
        return fragment.taskStorage.saveTask(task)
    }
}

/** After the task is written: tracked, and the input closes. */
internal class RepeatSubscriber(private val fragment: TaskInputFragment) : ResultObserver<Boolean>() {
    override fun onNext(t: Boolean) {
        if (!t) return
        fragment.trackCreateTask(if (fragment.submittedFromEditor) "keyboard" else "button")
    }

    override fun onComplete() {
        fragment.finishActivity()
    }
}

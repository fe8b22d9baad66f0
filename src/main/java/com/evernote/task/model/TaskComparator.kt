package com.evernote.task.model

/** Orders tasks soonest due first; tasks without a due time come last, in their given order. */
class TaskComparator : Comparator<Task> {
    override fun compare(a: Task, b: Task): Int {
        val aDue = a.dueTime > 0
        val bDue = b.dueTime > 0
        return when {
            aDue && bDue -> a.dueTime.compareTo(b.dueTime)
            aDue -> -1
            bDue -> 1
            else -> 0
        }
    }
}

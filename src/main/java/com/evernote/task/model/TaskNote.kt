/*
 * An immutable link from a task to a note and its title. The builder gathers the three values, and
 * build makes the TaskNote from them.
 */
package com.evernote.task.model

import java.io.Serializable

/**
 * A note linked to a task.
 */
class TaskNote(
    val taskGuid: String?,
    val noteGuid: String?,
    val noteTitle: String?
) : Serializable {

    /**
     * Fields never set stay null in the built note, and each setter returns the builder so calls
     * chain.
     */
    class Builder {
        private var taskGuid: String? = null
        private var noteGuid: String? = null
        private var noteTitle: String? = null

        fun setTaskGuid(taskGuid: String?): Builder = apply { this.taskGuid = taskGuid }

        fun setNoteGuid(noteGuid: String?): Builder = apply { this.noteGuid = noteGuid }

        fun setNoteTitle(noteTitle: String?): Builder = apply { this.noteTitle = noteTitle }

        fun build(): TaskNote = TaskNote(taskGuid, noteGuid, noteTitle)
    }

    companion object {
        @JvmStatic
        fun newTaskNote(): Builder = Builder()
    }
}

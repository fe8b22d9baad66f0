package com.evernote.task.model

import java.io.Serializable

/** A list of tasks (a row of the task table with data_type 1). */
open class TaskList(var guid: String? = null, var title: String? = null) : Serializable

package app.base.task.text

import common.task.ui.util.TaskTextFormatter

/** A duration in seconds as whole minutes, e.g. 1500 gives "25". */
fun Int.format(): String = TaskTextFormatter.formatMinutes(this)

/*
 * Wraps a single task id in a class that @Keep protects from shrinking.
 */
package com.obnevio.task.tomato.bean

import androidx.annotation.Keep

@Keep
data class TaskPomodoroRequest(
    val taskId: String
)

/*
 * Mutable holder for the running pomodoro's state: timestamps, current state, running flag, linked
 * task and focus repeat count, with no logic.
 */
package com.obnevio.task.tomato.bean

import androidx.annotation.Keep
import com.evernote.task.model.Task

@Keep
class TomatoCurrentSP {
    var tomatoStartTime: Long = 0L
    var tomatoPauseCurrentTime: Long = 0L
    var tomatoCurrentState = TomatoState.TOMATO_READY
    var tomatoIsStartIng = false
    var tomatoContinueTime: Long = 0
    var tomatoPauseRestKeepTime: Long = 0L
    var task: Task? = null
    var focusRepeatCount: Int = 0
}

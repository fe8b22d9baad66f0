/*
 * Plain mutable holder for a tomato clock's state, a running flag, three time values and a focus
 * repeat count, kept by @Keep through code shrinking.
 */
package com.obnevio.verse.tomato.bean

import androidx.annotation.Keep
import com.obnevio.task.tomato.bean.TomatoClockState

@Keep
class TomatoCurrentSP {
    var tomatoCurrentState: TomatoClockState = TomatoClockState.TOMATO_READY
    var tomatoIsStartIng: Boolean = false
    var tomatoStartTime: Long = 0
    var tomatoContinueTime: Long = 0
    var tomatoPauseCurrentTime: Long = 0
    var focusRepeatCount: Int = 0
}

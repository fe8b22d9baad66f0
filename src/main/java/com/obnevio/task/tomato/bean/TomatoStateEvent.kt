package com.obnevio.task.tomato.bean

import androidx.annotation.Keep

/** A focus clock state change posted on the RxBus by the focus screens. */
@Keep
class TomatoStateEvent {
    var state: TomatoClockState = TomatoClockState.TOMATO_READY
}

/*
 * Rx consumer that writes emitted PayType states to Logger2, with the detail set by the level
 * given to its constructor. The two shared instances cover the two handled levels. Each message is
 * built only after Logger2 reports level 3 loggable, so nothing is formatted while that logging is
 * off.
 */
package com.evernote.ui.workspace.members

import io.reactivex.functions.Consumer
import com.evernote.shared.base.core.logging.Logger2

// Debug logging of emitted states: level 0 describes the state, level 1 prints it as is
class StateLogger(private val level: Int): Consumer<PayType> {

    companion object {
        val VERBOSE = StateLogger(0)
        val STATE = StateLogger(1)
    }

    override fun accept(payType: PayType) {
        when(level) {
            0 -> {
                // In this order of checks, a state holding an error is logged as an error even if
                // it is also in progress; a state with neither logs its viewers joined by commas.
                if (payType.error() != null) {
                    if (Logger2.isLoggable(3, null)) {
                        Logger2.log(3, null, null, "#### Error " + payType + ".error")
                        return
                    }
                    return
                } else if (payType.isInProgress()) {
                    if (Logger2.isLoggable(3, null)) {
                        Logger2.log(3, null, null, "#### Progress")
                        return
                    }
                    return
                } else if (Logger2.isLoggable(3, null)) {
                    Logger2.log(3, null, null, "#### Arrays " + payType.viewers().joinToString() + "}")
                    return
                } else {
                    return
                }
            }
            1 -> {
                if (Logger2.isLoggable(3, null)) {
                    Logger2.log(3, null, null, "state " + payType)
                    return
                }
                return
            }
            else -> { throw NullPointerException() }
        }
    }
}

/*
 * Holds one process-wide flag: setHandled turns it true, and nothing resets it.
 */
package com.evernote.config

object StartupState {

    @Volatile
    private var handled = false

    @JvmStatic
    fun isHandled(): Boolean = handled

    @JvmStatic
    fun setHandled() {
        handled = true
    }
}

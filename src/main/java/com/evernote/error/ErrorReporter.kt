package com.evernote.error

import com.evernote.util.ToastUtils
import com.obnevio.verse.R

/**
 * Shows the message of a failed co-space request by its error code.
 */
object ErrorReporter {

    /** Code of a request that never reached the service. */
    const val NETWORK_FAILURE = -1

    /** Shows the message of a code it knows; true when it did. */
    @JvmStatic
    fun handle(code: Int): Boolean {
        if (code == NETWORK_FAILURE) {
            ToastUtils.show(R.string.network_is_unreachable)
            return true
        }
        return false
    }

    @JvmStatic
    fun handleError(code: Int): Boolean = handle(code)

    /** Shows the message of the code, or the unknown-error message. */
    @JvmStatic
    fun showError(code: Int) {
        if (!handle(code)) {
            ToastUtils.show(R.string.unknown_error)
        }
    }
}

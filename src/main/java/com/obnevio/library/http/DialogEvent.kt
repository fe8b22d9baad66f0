/*
 * Event carrying one finish flag, false by default, kept from shrinking.
 */
package com.obnevio.library.http

import androidx.annotation.Keep

@Keep
class DialogEvent(
    val finishState: Boolean = false
) {
}

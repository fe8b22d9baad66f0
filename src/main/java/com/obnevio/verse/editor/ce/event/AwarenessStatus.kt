/*
 * Enum of the two awareness states, online and not responding.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep

@Keep
enum class AwarenessStatus {
    ON_LINE,
    NO_RESPONSE
}

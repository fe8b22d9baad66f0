/*
 * Kinds of bus event: unknown, progress start, progress sync, and end.
 */
package com.obnevio.everscan.bean

import androidx.annotation.Keep

@Keep
enum class BusEventType {
    UNKNOWN,
    START_PROGRESS,
    SYNC_PROGRESS,
    END
}

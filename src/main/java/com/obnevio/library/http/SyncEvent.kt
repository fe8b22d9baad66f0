/*
 * Event carrying one integer sync type, annotated with SyncType, defaulting to 0.
 */
package com.obnevio.library.http

import androidx.annotation.Keep

@Keep
class SyncEvent {
    @SyncType
    var syncType: Int = 0
}

/*
 * Carries an event type, UNKNOWN by default, and a progress value starting at 0.0.
 */
package com.obnevio.everscan.bean

import androidx.annotation.Keep

@Keep
class BusEvent {
    var type = BusEventType.UNKNOWN
    var progress = 0.0
}

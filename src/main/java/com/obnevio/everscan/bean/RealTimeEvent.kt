/*
 * Carries a single nullable string payload that stays null until assigned.
 */
package com.obnevio.everscan.bean

import androidx.annotation.Keep

/**
 * 实时传输的数据
 */
@Keep
class RealTimeEvent {
    var data: String? = null
}

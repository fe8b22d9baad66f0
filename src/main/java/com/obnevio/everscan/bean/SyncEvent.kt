/*
 * Pairs a sync result type, UNKNOWN by default, with stored counts that may be null.
 */
package com.obnevio.everscan.bean

import androidx.annotation.Keep

/**
 * 同步状态更改事件
 */
@Keep
class SyncEvent {
    var syncResult = ResultType.UNKNOWN
    var syncedData: SyncResult? = null // 同步成功后，存储的数据
}

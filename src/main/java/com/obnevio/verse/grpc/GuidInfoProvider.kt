/*
 * Supplies the GuidInfo, and callers must invoke it off the main thread.
 */
package com.obnevio.verse.grpc

import androidx.annotation.WorkerThread

/**
 * Guid信息提供者
 */
interface GuidInfoProvider {
    @WorkerThread
    fun getGuidInfo(): GuidInfo
}

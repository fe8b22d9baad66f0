/*
 * Logs every Throwable passed to it through the app logger at error level, when that level is
 * loggable.
 */
package com.obnevio.verse

import android.util.Log
import logging.Logger as AppLog

/**
 * 全局 RxJava 错误处理
 */
object GlobalRxErrorLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        if (AppLog.isLoggable(Log.ERROR, null)) {
            AppLog.log(Log.ERROR, "Global RxJava Error", t)
        }
    }
}

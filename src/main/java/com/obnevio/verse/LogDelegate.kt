/*
 * Implements Logger by passing each message to the app logger only when its level is loggable. It
 * uses levels 3, 4, 5 and 6 for debug, info, warn and error, the numbers android.util.Log uses.
 * The plain debug, info and warn calls reuse the matching WithException method with a null
 * exception.
 */
package com.obnevio.verse

import logging.Logger
import logging.Logger as AppLog

/**
 * 日志委托实现
 */
class LogDelegate : Logger() {

    override fun debug(msg: String) {
        logDebugWithException(msg, null)
    }

    override fun info(msg: String) {
        logInfoWithException(msg, null)
    }

    override fun warn(msg: String) {
        logWarnWithException(msg, null)
    }

    /**
     * This variant takes any Throwable, while the WithException methods take only an Exception.
     */
    override fun error(msg: String, error: Throwable?) {
        if (AppLog.isLoggable(6, null)) {
            AppLog.log(6, msg, error)
        }
    }

    override fun error(msg: String) {
        if (AppLog.isLoggable(6, null)) {
            AppLog.log(6, msg, null)
        }
    }

    /**
     * The lambda variant logs at debug level (3) and only builds the message
     * when that level is enabled.
     */
    override fun debug(msg: () -> String) {
        if (AppLog.isLoggable(3, null)) {
            AppLog.log(3, msg(), null)
        }
    }

    override fun logDebugWithException(msg: String, e: Exception?) {
        if (AppLog.isLoggable(3, null)) {
            AppLog.log(3, msg, e)
        }
    }

    override fun logInfoWithException(msg: String, e: Exception?) {
        if (AppLog.isLoggable(4, null)) {
            AppLog.log(4, msg, e)
        }
    }

    override fun logWarnWithException(msg: String, e: Exception?) {
        if (AppLog.isLoggable(5, null)) {
            AppLog.log(5, msg, e)
        }
    }
}

/*
 * Moshi adapter that converts log levels between their string values and enum constants.
 */
package com.obnevio.verse.datalayer.model.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.obnevio.verse.datalayer.model.LogLevel

class LogLevelAdapter {
    @FromJson
    fun fromJson(value: String): LogLevel {
        // The match is exact and case-sensitive, so any unmatched text, including a case variant,
        // becomes INFO.
        return LogLevel.values()
            .associateBy(LogLevel::value)[value] ?: LogLevel.INFO
    }

    @ToJson
    fun toJson(level: LogLevel): String {
        return level.value
    }
}

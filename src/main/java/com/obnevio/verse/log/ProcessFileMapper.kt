package com.obnevio.verse.log

import app.process.LogType as Process
import java.io.File

/**
 * Converts a Map of [Process] -> [File] to a Map of [Process] -> [File], dropping processes without a log file
 * @return Map of the [Process] that wrote a set of logs and the File of that [Process]'s logs
 */
internal object ProcessFileMapper : (Map<Process, File?>) -> Map<Process, File> {
    /**
     * Null entries come from processes whose log directory couldn't be created; requireNotNull
     * can't throw after the filter.
     */
    override fun invoke(fileMap: Map<Process, File?>): Map<Process, File> = fileMap
            .entries
            .filter { it.value != null }
            .associate { it.key to requireNotNull(it.value) }
}

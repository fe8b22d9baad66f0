package com.obnevio.verse.log

/**
 * Lock used to synchronize the creation of the log directory.
 */
object LogDirectoryLock

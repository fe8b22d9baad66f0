package com.obnevio.library.http

import androidx.annotation.Keep

/** Marks an Int holding a library sync type: 0 or 1, as LibrarySyncService posts them. */
@Keep
@Retention(AnnotationRetention.RUNTIME)
annotation class SyncType

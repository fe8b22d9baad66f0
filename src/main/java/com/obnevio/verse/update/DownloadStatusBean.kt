/*
 * Holds a download's progress number together with its current state.
 */
package com.obnevio.verse.update

import androidx.annotation.Keep

@Keep
data class DownloadStatusBean(
    var progress: Int,
    var status: DownloadStatus
)

package com.obnevio.library.http

/** Ends the library's sync state when the screen that drives it goes away: requests and download progress stop. */
object MaterialSyncHelper {
    @JvmStatic
    fun reset() {
        MaterialHttpApi.cancelAll()
        MaterialHttpApi.removeDownloadListener()
    }
}

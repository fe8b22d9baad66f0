package com.obnevio.library

/**
 * What the audio player bar tells the screen that shows it.
 */
interface LibraryListCallbacks {
    fun onPlayerHidden() {}

    fun onPlaybackStopped() {}
}

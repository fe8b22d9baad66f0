package com.evernote.audio

import android.net.Uri
import android.view.View

/** The note screen's audio player: imported audio goes into the note and plays in [ui]. */
class PlaybackController(private val ui: AudioPlayerUI, showAnimation: Boolean) {

    /** Where imported audio is attached. */
    fun interface Host {
        fun attach(uri: Uri, title: String?, mime: String?)
    }

    private val player = AudioPlayerController()

    init {
        ui.setShowAnimation(showAnimation)
        ui.controller = this
    }

    fun importAudio(host: Host, uri: Uri, title: String?) {
        host.attach(uri, title, ui.context.contentResolver.getType(uri) ?: "audio/*")
        ui.visibility = View.VISIBLE
        player.play(ui.context, uri, title)
    }

    /** Stops playback and hides the player. */
    fun stop() {
        player.stop()
        ui.visibility = View.GONE
    }

    /** Moves playback to [seconds] from the start (the player's seek bar counts seconds). */
    fun seekTo(seconds: Int) {
        player.seekTo(seconds)
    }

    fun togglePlayPause() {
        if (player.isPlaying) {
            player.pause()
        } else {
            player.resume()
        }
    }

    fun release() {
        player.release()
    }
}

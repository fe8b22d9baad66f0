package com.evernote.audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

/** Plays one audio file at a time. */
class AudioPlayerController {
    private var player: MediaPlayer? = null

    /** Plays [uri] from the start, stopping what played before. */
    fun play(context: Context, uri: Uri, title: String?) {
        stop()
        player = MediaPlayer.create(context, uri)?.apply { start() }
    }

    fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun resume() {
        player?.start()
    }

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    /** Moves playback to [seconds] from the start. */
    fun seekTo(seconds: Int) {
        player?.seekTo(seconds * 1000)
    }

    fun stop() {
        player?.run {
            if (isPlaying) stop()
            release()
        }
        player = null
    }

    fun release() = stop()
}

package com.evernote.audio.record

import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import android.os.SystemClock
import android.text.format.DateUtils
import android.widget.TextView
import com.obnevio.login.AppGlobals
import java.io.File

/**
 * Records the microphone into an AMR file, showing the elapsed time in [timerView] when one is
 * given; a size limit stops it.
 */
class AudioRecorder(private val timerView: TextView? = null, private val keepScreenOn: Boolean = false) {
    private var recorder: MediaRecorder? = null
    private var startedAt = 0L

    /** The file of the last recording. */
    var outputFile: File? = null
        private set

    val outputUri: Uri?
        get() = outputFile?.let { Uri.fromFile(it) }

    fun start() = start(AppGlobals.appContext, null, null, 0L)

    /** Starts recording; [onLimitReached] runs when [maxBytes] (when positive) is written. */
    fun start(context: Context?, onStopped: Runnable?, onLimitReached: Runnable?, maxBytes: Long) {
        val dir = (context ?: AppGlobals.appContext).cacheDir
        val file = File(dir, "recording_" + System.currentTimeMillis() + ".amr")
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            setOutputFile(file.path)
            if (maxBytes > 0) setMaxFileSize(maxBytes)
            setOnInfoListener { _, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) onLimitReached?.run()
            }
            prepare()
            start()
        }
        outputFile = file
        startedAt = SystemClock.elapsedRealtime()
        timerView?.keepScreenOn = keepScreenOn
        updateTimer()
    }

    fun stop() {
        recorder?.run {
            try {
                stop()
            } finally {
                release()
                recorder = null
                timerView?.keepScreenOn = false
            }
        }
        recorder = null
        timerView?.keepScreenOn = false
    }

    /** Shows the time recorded so far. */
    fun updateTimer() {
        timerView?.text = DateUtils.formatElapsedTime((SystemClock.elapsedRealtime() - startedAt) / 1000)
    }
}

/*
 * Wraps one MediaRecorder session at a time and moves a RecordState through IDLE, RECORDING and
 * PAUSE. start configures and starts the recorder, pause and resume act only from the matching
 * state, and stop releases the recorder and returns the file named by the last start. Every method
 * but the constructor is synchronized on the instance, so the info listener's stop and calls from
 * other threads change the recorder and state one at a time.
 */
package com.evernote.audio;

import android.media.MediaRecorder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.audio.record.RecordState;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into an AMR file for the recording service. {@code startCallback} runs once
 * recording has started; {@code stopCallback} runs when the time limit (seconds, when positive) is
 * reached, which stops the recording.
 */
public class Recorder {

    @Nullable
    private final Runnable startCallback;
    @Nullable
    private final Runnable stopCallback;
    /**
     * Seconds; zero or negative sets no maximum duration and installs no info listener.
     */
    private final long limitSecond;

    private MediaRecorder mediaRecorder;
    private File file;
    private RecordState state = RecordState.IDLE;

    public Recorder(@Nullable Runnable startCallback, @Nullable Runnable stopCallback, long limitSecond) {
        this.startCallback = startCallback;
        this.stopCallback = stopCallback;
        this.limitSecond = limitSecond;
    }

    public synchronized void start(@NonNull String path) throws IOException {
        // The file is set before prepare, so stop returns this path even after a start that threw.
        file = new File(path);
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(path);
        if (limitSecond > 0) {
            // Worked in long milliseconds before the int cast: a limit of 90 gives 90000 ms, and
            // huge limits are capped at Integer.MAX_VALUE instead of wrapping.
            mediaRecorder.setMaxDuration((int) Math.min(Integer.MAX_VALUE, limitSecond * 1000L));
            mediaRecorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    // stop takes the same lock and runs before the callback, so the callback sees
                    // state IDLE and a released recorder.
                    stop();
                    if (stopCallback != null) {
                        stopCallback.run();
                    }
                }
            });
        }
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // On a failed prepare or start the recorder is released and cleared, state keeps its
            // previous value, and the exception goes to the caller.
            mediaRecorder.release();
            mediaRecorder = null;
            throw e;
        }
        // State and the start callback change only after start succeeded; the callback runs while
        // the lock is held.
        state = RecordState.RECORDING;
        if (startCallback != null) {
            startCallback.run();
        }
    }

    @NonNull
    public synchronized RecordState getState() {
        return state;
    }

    /** The highest amplitude since the last call; 0 when not recording. */
    public synchronized double getAmplitude() {
        if (mediaRecorder == null || state != RecordState.RECORDING) {
            return 0;
        }
        return mediaRecorder.getMaxAmplitude();
    }

    public synchronized void pause() {
        if (mediaRecorder != null && state == RecordState.RECORDING) {
            mediaRecorder.pause();
            state = RecordState.PAUSE;
        }
    }

    public synchronized void resume() {
        if (mediaRecorder != null && state == RecordState.PAUSE) {
            mediaRecorder.resume();
            state = RecordState.RECORDING;
        }
    }

    /** Ends the recording; returns its file (null when none was started). */
    @Nullable
    public synchronized File stop() {
        if (mediaRecorder != null) {
            try {
                // If stop throws, the finally still releases and clears the recorder, but the
                // exception leaves before state is reset.
                mediaRecorder.stop();
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
        // Reached even when no recorder existed, so stop also turns a stale state back to IDLE.
        state = RecordState.IDLE;
        return file;
    }
}

/*
 * Runs one Recorder at a time and reports its state to listeners and its amplitude to a callback.
 * Two main-thread handler messages drive it: message 1 builds a PlaybackState from the recorder
 * and dispatches it, removing listeners that return false, and message 2 polls the amplitude and
 * posts itself again every 50 ms. start(), pause(), resume(), stopRecording() and the STOP and
 * TOGGLE_PLAY intents change the recorder, queue a state push, and start or cancel the amplitude
 * loop to match. Clients reach the service through RecordingBinder.getService().
 */
package com.evernote.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.audio.record.RecordState;
import com.evernote.audio.record.RecordingEngine;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.LogUtil;

import shared.helpers.common.text.ErrorLogger;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RecordingService extends Service {

    protected static final Logger2 logger = ErrorLogger.createLogger("AudioPlayerService", "tag", "AudioPlayerService", null);

    /**
     * Listeners for state pushes, guarded by the set's own monitor.
     */
    private final Set<RecordingStateListener> listeners = new HashSet<>();

    private final RecordingBinder binder = new RecordingBinder();

    /**
     * Message 1 is a one-shot state dispatch; message 2 is the amplitude loop, which runs until a
     * pause, stop or new start removes it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                dispatchState(RecordingService.this, buildState(RecordingService.this));
                // Clears further state messages queued meanwhile, since the state just sent
                // already reflects them.
                handler.removeMessages(1);
            } else if (msg.what == 2) {
                pollAmplitude(RecordingService.this);
            }
            return true;
        }
    });

    /**
     * Current recorder, or null before the first start(); it stays in place after a stop, so
     * getState() reports its final state.
     */
    private Recorder recorder;

    private RecordingCallback callback;

    @NonNull
    public RecordState getState() {
        if (recorder == null) {
            return RecordState.IDLE;
        }
        return recorder.getState();
    }

    /**
     * Only the recording flag comes from the recorder; title, position and duration are fixed, so
     * listeners can tell recording from not recording but get no timing.
     */
    static PlaybackState buildState(@NonNull final RecordingService service) {
        if (service.recorder == null) {
            return PlaybackState.EMPTY;
        }
        return new PlaybackState("标题", service.recorder.getState() == RecordState.RECORDING, 0, 100);
    }

    /**
     * Runs on the main thread from message 1; a listener returning false is removed through the
     * iterator during the loop.
     */
    static void dispatchState(@NonNull final RecordingService service, final PlaybackState state) {
        synchronized (service.listeners) {
            for (Iterator<RecordingStateListener> it = service.listeners.iterator(); it.hasNext(); ) {
                final RecordingStateListener listener = it.next();
                if (!listener.onRecordingState(state)) {
                    it.remove();
                }
            }
        }
    }

    // Reports the current amplitude to the callback and polls again after 50 ms
    static void pollAmplitude(@NonNull final RecordingService service) {
        // Needs a recorder; the loop is only started after one has been created.
        final double value = service.recorder.getAmplitude();

        if (service.callback != null) {
            ((RecordingEngine) service.callback).updateAmplitude(value);
        }
        // Posts itself again, so it runs about 20 times per second until message 2 is removed.
        service.handler.sendEmptyMessageDelayed(2, 50);
    }

    /**
     * 暂停录音
     */
    public void pause() {
        // Queues a state push and stops the amplitude loop.
        recorder.pause();
        notifyStateChanged();
        handler.removeMessages(2);
    }

    /**
     * 继续录音
     */
    public void resume() {
        // Queues a state push and restarts the amplitude loop.
        recorder.resume();
        notifyStateChanged();
        handler.sendEmptyMessage(2);
    }

    public void setCallback(RecordingCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始录音
     */
    public void start(final String path, Runnable startCallback, Runnable stopCallback, long limitSecond) throws IOException {
        // Stops any earlier active recorder before replacing it. If start throws, the field still
        // holds the new, unstarted recorder.
        if (recorder != null && (recorder.getState() == RecordState.RECORDING || recorder.getState() == RecordState.PAUSE)) {
            recorder.stop();
        }
        // Cancels an older amplitude loop so only one chain of message 2 runs once the new
        // recorder starts.
        handler.removeMessages(2);
        recorder = new Recorder(startCallback, stopCallback, limitSecond);
        recorder.start(path);

        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Sets the music volume to its current value with FLAG_PLAY_SOUND, which keeps the
            // level but has the system play its volume feedback sound.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
        } else {
            logger.error("setStreamVolume - audioManager is null", null);
        }

        notifyStateChanged();
        handler.sendEmptyMessage(2);
    }

    /**
     * 结束录音，返回保存的文件
     */
    public File stopRecording() {
        // Returns the file from the recorder; the recorder itself stays in the field.
        final File file = recorder.stop();
        notifyStateChanged();
        handler.removeMessages(2);
        return file;
    }

    protected void notifyStateChanged() {
        handler.sendEmptyMessage(1);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Stops both loops so no message touches the service after it is destroyed. An active
        // recorder is stopped here.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
        if (recorder != null && (recorder.getState() == RecordState.RECORDING || recorder.getState() == RecordState.PAUSE)) {
            recorder.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final int result = super.onStartCommand(intent, flags, startId);
        if (intent == null || intent.getAction() == null) {
            logger.warn("onStartCommand()::Null intent received", null);
            return result;
        }

        switch (intent.getAction()) {
            case "com.evernote.audio.STOP": {
                // Like TOGGLE_PLAY, this case ignores STOP when there is no recorder.
                if (recorder == null) {
                    break;
                }
                // Same steps as stopRecording(), without returning the file.
                recorder.stop();
                notifyStateChanged();
                handler.removeMessages(2);
                break;
            }
            case "com.evernote.audio.TOGGLE_PLAY": {
                if (recorder == null) {
                    break;
                }
                // Toggles between PAUSE and RECORDING; any other state, such as IDLE, is left
                // alone.
                if (recorder.getState() == RecordState.PAUSE) {
                    recorder.resume();
                    notifyStateChanged();
                    handler.sendEmptyMessage(2);
                } else if (recorder.getState() == RecordState.RECORDING) {
                    recorder.pause();
                    notifyStateChanged();
                    handler.removeMessages(2);
                }
                break;
            }
            default:
                logger.warn("Unsupported action " + LogUtil.toLogString(intent), null);
                break;
        }

        return result;
    }

    /**
     * Marker type; pollAmplitude() casts it to RecordingEngine to deliver each amplitude.
     */
    public interface RecordingCallback {
    }

    public interface RecordingStateListener {
        /**
         * Called on the main thread with each state; returning false unregisters the listener.
         */
        boolean onRecordingState(final PlaybackState state);
    }

    /**
     * Lets a bound client get this service instance directly.
     */
    public class RecordingBinder extends Binder {
        public RecordingService getService() {
            return RecordingService.this;
        }
    }
}

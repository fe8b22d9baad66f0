/*
 * Plays one audio URI at a time through a MediaPlayer and pushes its state to registered listeners
 * on the main thread. play() releases any current player and requests music audio focus. It then
 * prepares a new player on a worker thread and publishes it only if no release happened meanwhile,
 * which it checks through the playRequest counter under the service's monitor. Each state change
 * calls scheduleStateUpdate(), which queues message 1; handleMessage() builds a PlaybackState,
 * drops listeners that return false and queues itself again each second while playing. Focus
 * changes, completion, errors and the STOP or TOGGLE_PLAY start intents feed into the same stop,
 * pause and resume paths.
 */
package com.evernote.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.LogUtil;
import com.evernote.util.lazy.LazyHolder;

import shared.helpers.common.text.ErrorLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Service that plays audio from a URI and reports the playback state to its listeners.
 */
public class AudioPlayerService extends Service implements Handler.Callback, AudioManager.OnAudioFocusChangeListener {

    protected static final Logger2 logger = ErrorLogger.createLogger("AudioPlayerService", "tag", "AudioPlayerService", null);

    /**
     * Handler on the main looper with this service as callback, so state pushes and listener calls
     * run on the main thread whichever thread scheduled them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    /**
     * Listeners that receive each pushed state, guarded by the set's own monitor; a listener that
     * returns false from onPlaybackState is removed during that push.
     */
    private final Set<PlaybackStateListener> listeners = new HashSet<PlaybackStateListener>();

    private final PlayerBinder binder = new PlayerBinder();

    /**
     * Shared by every player the service creates, so completion and error from any of them lead to
     * stopPlayback().
     */
    protected final PlayerListener playerListener = new PlayerListener();

    protected String currentTitle;

    /**
     * Current started player, or null when idle or while a new one is still preparing; play() and
     * releasePlayer() write it only under this service's monitor.
     */
    protected MediaPlayer mediaPlayer;

    /**
     * Bumped on every release, so a background prepare can tell that a later play or stop came in.
     * Guarded by this.
     */
    private int playRequest;

    /**
     * Supplies the ServicePlaybackListener that play() adds to the listeners when addToList is
     * true; the set holds each instance once.
     */
    private final LazyHolder<PlaybackStateListener> listenerPool = new LazyHolder<PlaybackStateListener>() {
        @Override
        protected PlaybackStateListener create() {
            return new ServicePlaybackListener(AudioPlayerService.this);
        }
    };

    /**
     * Returns whether a player exists and logs a warning with the caller's label when it does not;
     * the label only appears in the log.
     */
    boolean hasPlayer(String args) {
        final boolean hasPlayer = mediaPlayer != null;
        if (!hasPlayer) {
            logger.warn(args + " called with a null media player", null);
        }
        return hasPlayer;
    }

    /**
     * Replaces whatever is playing with uri and returns before playback starts: if focus is
     * refused nothing more happens, and a player reaches mediaPlayer only after the worker thread
     * has prepared and started it.
     */
    public void play(final Uri uri, final String title, final boolean addToList) {
        // Releasing first increments playRequest, which makes any worker still preparing from an
        // earlier call discard its player.
        releasePlayer();

        final AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Without granted focus the method returns after the release, so the previous track stays
        // stopped and this call pushes no state.
        if (am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            logger.error("Failed to gain audio focus", null);
            return;
        }

        if (addToList) {
            final PlaybackStateListener listener = listenerPool.get();
            synchronized (listeners) {
                listeners.add(listener);
            }
        }

        // prepare() blocks until the source is ready, so it runs off the calling thread. The field
        // is assigned only after start(), and only if no later play or stop has come in.
        final int request;
        // Snapshot of the counter taken after releasePlayer() incremented it; e.g. if it is 3 here
        // and a stop arrives during prepare, playRequest becomes 4 and the worker releases its
        // player instead of starting it.
        synchronized (this) {
            request = playRequest;
        }
        new Thread() {
            @Override
            public void run() {
                final MediaPlayer player = new MediaPlayer();
                try {
                    // Holds a partial wake lock while playing so the CPU keeps running with the
                    // screen off.
                    player.setWakeMode(AudioPlayerService.this, PowerManager.PARTIAL_WAKE_LOCK);
                    player.setOnInfoListener(playerListener);
                    player.setOnCompletionListener(playerListener);
                    player.setOnErrorListener(playerListener);
                    player.setDataSource(AudioPlayerService.this, uri);
                    player.prepare();
                    // Comparing and publishing under the same monitor that releasePlayer() uses
                    // means a release cannot come in between the check and the assignment.
                    synchronized (AudioPlayerService.this) {
                        if (request != playRequest) {
                            player.release();
                            return;
                        }
                        player.start();
                        mediaPlayer = player;
                        // Title and the first state push come only after start() succeeds. A
                        // failure releases the player and pushes a state update to listeners.
                        currentTitle = title;
                    }
                    // Queues the first push; handleMessage() then queues one every second while
                    // the player is playing.
                    scheduleStateUpdate();
                } catch (Exception e) {
                    logger.error("Failed to create player for " + uri, e);
                    // Also reached when start() throws inside the synchronized block, in which
                    // case mediaPlayer was never assigned.
                    player.release();
                    scheduleStateUpdate();
                }
            }
        }.start();
    }

    public void addListener(PlaybackStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Releases the player, pushes the resulting state, gives up audio focus and stops the service;
     * explicit stop, permanent focus loss, completion, error and onDestroy all come through here.
     */
    public void stopPlayback() {
        releasePlayer();
        scheduleStateUpdate();

        final AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);

        am.abandonAudioFocus(this);
        stopSelf();
    }

    /**
     * Increments playRequest even when there is no player, so it also cancels a prepare still in
     * progress; errors from stop() or release() are logged and the field is cleared anyway.
     */
    public void releasePlayer() {
        synchronized (this) {
            playRequest++;
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                } catch (Exception e) {
                    logger.error("Failed to stop playback", e);
                }
            }
            mediaPlayer = null;
        }
    }

    /**
     * Pauses a playing player or starts a paused one and returns the state before the toggle: true
     * means it was playing and is now paused. With no player it returns false and pushes nothing.
     */
    public boolean togglePlay2() {
        if (!hasPlayer("togglePlay()")) {
            return false;
        }
        final boolean isPlaying = mediaPlayer.isPlaying();
        if (isPlaying) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        scheduleStateUpdate();
        return isPlaying;
    }

    /**
     * Message 1 is coalesced: handleMessage() removes any queued copies before pushing.
     */
    protected void scheduleStateUpdate() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1) {
            logger.error("Unsupported msg", null);
            return false;
        }
        // Drops pending copies, including the one-second tick, so a burst of schedule calls yields
        // one push and at most one new tick.
        handler.removeMessages(1);

        final PlaybackState state;
        if (mediaPlayer == null) {
            state = PlaybackState.EMPTY;
        } else {
            // Position and duration go from milliseconds to whole seconds by integer division,
            // e.g. 125700 ms becomes 125.
            state = new PlaybackState(currentTitle, mediaPlayer.isPlaying(), mediaPlayer.getCurrentPosition() / 1000, mediaPlayer.getDuration() / 1000);
        }

        logger.debug("pushing state to callbacks: " + state, null);

        synchronized (listeners) {
            for (Iterator<PlaybackStateListener> it = listeners.iterator(); it.hasNext(); ) {
                final PlaybackStateListener listener = it.next();
                // Removing through the iterator lets a listener be dropped mid-loop without a
                // ConcurrentModificationException.
                if (!listener.onPlaybackState(state)) {
                    it.remove();
                }
            }
        }

        // The tick is queued again only while playing, so a paused or stopped player leaves
        // listeners at the last state until another change schedules a push.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }

        return true;
    }

    // ~~~ OnAudioFocusChangeListener

    @Override
    public void onAudioFocusChange(int focusChange) {
        // GAIN restores full volume and starts playback, transient loss pauses, ducking lowers the
        // volume to a tenth, and permanent loss stops everything including the service.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                logger.debug("AUDIOFOCUS_GAIN", null);

                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }

                if (hasPlayer("resume()")) {
                    mediaPlayer.start();
                }
                scheduleStateUpdate();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                logger.debug("AUDIOFOCUS_LOSS", null);
                stopPlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                logger.debug("AUDIOFOCUS_LOSS_TRANSIENT", null);
                if (hasPlayer("pause()")) {
                    mediaPlayer.pause();
                }
                scheduleStateUpdate();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                logger.debug("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK", null);
                // Lower the volume, keep playing
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;
            default:
                logger.warn("Unhandled audio focus change: " + focusChange, null);
                break;
        }
    }

    // ~~~ Service

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Releases the player and audio focus when the system destroys the service.
        stopPlayback();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default Service return value is passed back for every action.
        final int result = super.onStartCommand(intent, flags, startId);
        if (intent == null || intent.getAction() == null) {
            logger.warn("onStartCommand()::Null intent received", null);
            return result;
        }

        switch (intent.getAction()) {
            // Start intents with these action strings map onto stopPlayback() and togglePlay2().
            case "com.evernote.audio.STOP":
                stopPlayback();
                break;
            case "com.evernote.audio.TOGGLE_PLAY":
                togglePlay2();
                break;
            default:
                logger.warn("Unsupported action " + LogUtil.toLogString(intent), null);
                break;
        }

        return result;
    }

    public class PlayerListener implements MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            logger.debug("mediaPlayer.onInfo()::what=" + what + ", extra=" + extra, null);
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            logger.debug("mediaPlayer.onCompletion()", null);
            stopPlayback();
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            logger.debug("mediaPlayer.onError()::what" + what + ", extra=" + extra, null);
            stopPlayback();
            return false;
        }
    }

    /**
     * Empty binder returned from onBind(); unlike RecordingBinder it exposes no methods.
     */
    public class PlayerBinder extends Binder {

    }

    /**
     * Receives each pushed state on the main thread; returning false unregisters the listener.
     */
    public interface PlaybackStateListener {
        boolean onPlaybackState(final PlaybackState state);
    }
}

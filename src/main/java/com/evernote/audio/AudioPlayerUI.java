/*
 * Shows the playing audio as a bar with a play/pause button, a seek bar and two time labels, and
 * hides itself when the service reports an inactive state. onPlaybackState() sets the seek bar
 * maximum and progress, and the seek bar listener in turn refreshes the labels. While the user
 * drags, followProgress keeps service pushes from moving the bar, and releasing it sends the
 * chosen position to the controller. Tapping the total-time label flips the stored countdown
 * setting and redraws the labels.
 */
package com.evernote.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evernote.AppSettings;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.ui.widget.SvgImageView;
import com.obnevio.library.LibraryListCallbacks;
import com.obnevio.verse.R;

public class AudioPlayerUI extends LinearLayout implements AudioPlayerService.PlaybackStateListener {

    /**
     * Receives stop, seek and play/pause from the buttons; it must be set before any of them is
     * tapped.
     */
    protected PlaybackController controller;

    /**
     * False while the user drags the seek bar, so incoming positions do not move the thumb under
     * the finger.
     */
    protected boolean followProgress = true;

    private TextView timerView;

    private SeekBar progressBar;

    private SvgImageView playPauseButton;

    private TextView totalTimeView;

    /**
     * When true the right label shows the time left as a negative offset, otherwise the total
     * duration.
     */
    private boolean showRemaining;

    private boolean showAnimation = true;

    /**
     * Formatter chosen from the current duration; rebuilt only when the duration changes.
     */
    private TimeFormatter timeFormatter = TimeFormatter.of(0);

    /**
     * Starts at -1 so the first active state with a duration of zero or more sets up the formatter
     * and the bar maximum.
     */
    private int duration = -1;

    private final Animation slideInAnimation;

    private final Animation slideOutAnimation;

    private LibraryListCallbacks uiCallback;

    public AudioPlayerUI(Context context) {
        this(context, null);
    }

    public AudioPlayerUI(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerUI(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
        this.slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
    }

    // PlaybackStateListener

    @Override
    public boolean onPlaybackState(final PlaybackState state) {
        // An inactive state hides the bar, notifies the UI callback and returns false so the
        // service drops this listener; the view must be added again to receive later states.
        if (!state.active) {
            setVisibility(GONE);
            final LibraryListCallbacks cb = this.uiCallback;
            if (cb != null) {
                cb.onPlayerHidden();
            }
            return false;
        }

        setVisibility(VISIBLE);

        // Duration and position share one unit, so the bar maximum is the duration and its
        // progress the position.
        if (duration != state.duration) {
            duration = state.duration;
            timeFormatter = TimeFormatter.of(duration);
            progressBar.setMax(duration);
        }

        final boolean playing = state.playing;
        playPauseButton.setRawResourceId(playing ? R.raw.btn_media_pause : R.raw.btn_media_play);
        // Skipped during a drag; the labels then follow the drag itself through
        // onProgressChanged().
        if (followProgress) {
            progressBar.setProgress(state.position);
        }

        return true;
    }

    // ~~~ View

    protected void readCountDownSetting() {
        if (!isInEditMode()) {
            showRemaining = AppSettings.AUDIO_PLAYER_COUNTDOWN.value();
        }
    }

    /**
     * In countdown mode the right label gets progress minus duration, e.g. 30 of 125 gives -95;
     * otherwise it shows 125.
     */
    protected void updateTimeLabels() {
        final int progress = progressBar.getProgress();
        timerView.setText(timeFormatter.getTimeString(progress));

        if (showRemaining) {
            totalTimeView.setText(timeFormatter.getTimeString(progress - duration));
        } else {
            totalTimeView.setText(timeFormatter.getTimeString(duration));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            showRemaining = AppSettings.AUDIO_PLAYER_COUNTDOWN.value();
        }

        timerView = (TextView) findViewById(R.id.timer);
        progressBar = (SeekBar) findViewById(R.id.progressbar);
        playPauseButton = (SvgImageView) findViewById(R.id.btn_play_pause);
        totalTimeView = (TextView) findViewById(R.id.timer_total);

        findViewById(R.id.stop_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.stop();
            }
        });

        // setProgress() from onPlaybackState() also fires onProgressChanged(), so the labels
        // follow playback as well as user drags.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                updateTimeLabels();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                followProgress = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                followProgress = true;
                // The bar value, in the same unit as the pushed position, goes to the controller
                // only when the drag ends.
                controller.seekTo(seekBar.getProgress());
            }
        });

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker2.trackEvent("internal_android_click", "AudioPlayer", "playPause", 0L);
                controller.togglePlayPause();
            }
        });

        totalTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored preference, reads it back into showRemaining and redraws at
                // once instead of waiting for the next push.
                AppSettings.AUDIO_PLAYER_COUNTDOWN.setValue(!AppSettings.AUDIO_PLAYER_COUNTDOWN.value());
                readCountDownSetting();
                updateTimeLabels();
            }
        });
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setUiCallback(final LibraryListCallbacks uiCallback) {
        this.uiCallback = uiCallback;
    }

    /**
     * Animates only on real transitions: slide out before hiding, slide in after showing, and
     * neither when showAnimation is false or the visibility does not change.
     */
    @Override
    public void setVisibility(int visibility) {
        final int prevVisibility = getVisibility();

        if (visibility == GONE && prevVisibility != GONE && showAnimation) {
            startAnimation(slideOutAnimation);
        }

        super.setVisibility(visibility);

        if (visibility == VISIBLE && prevVisibility != VISIBLE && showAnimation) {
            startAnimation(slideInAnimation);
        }
    }
}

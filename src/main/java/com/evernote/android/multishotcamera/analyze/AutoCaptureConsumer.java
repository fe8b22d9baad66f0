/*
 * Turns each detected page quad into auto-capture behavior. It filters the detector's state, shows
 * or hides a hint on entering or leaving SEARCHING, drives a focus strategy, and then either fires
 * a capture or animates the quad outline in the attached fragment. Work happens only while
 * enabled. checkStart picks the strategy from the camera's supported focus modes once the consumer
 * is both enabled and started, so setEnabled(true) and onStart can arrive in either order. The
 * strategies share the outer focus handler and enabled flag, and a ready frame captures only when
 * the active strategy reports no focus request in progress.
 */
package com.evernote.android.multishotcamera.analyze;

import androidx.annotation.NonNull;

import com.evernote.android.camera.CameraController;
import com.evernote.android.camera.CameraSettings;
import com.evernote.android.camera.FocusHandler;
import com.evernote.android.camera.util.TimeTracker;
import com.evernote.android.multishotcamera.magic.fragment.AutoCaptureFragment;
import com.evernote.android.pagecam.AutoCaptureState;
import com.evernote.android.pagecam.DetectedQuad;
import com.evernote.shared.base.core.logging.Logger2;

public class AutoCaptureConsumer extends PageCamFrameCallback.QuadConsumer {

    /**
     * Used only by the auto-focus strategy. Because the attempt counter is incremented before this
     * check, one request is allowed per round before focus is locked in whatever state the lens
     * has.
     */
    private static final int FOCUS_ATTEMPTS_LIMIT = 2;


    /**
     * onAutoCapture returns whether the capture was taken: true disables the consumer, false keeps
     * it running and the quad is still drawn. onHintVisibilityChanged gets true when the state
     * leaves SEARCHING and false when it returns.
     */
    public interface Callback {
        boolean onAutoCapture();
        void onHintVisibilityChanged(boolean visible);
    }

    /**
     * Final and set false in the constructor, so the outcome of a ready frame rests on
     * onAutoCapture alone.
     */
    private final boolean mStopCapture;
    private final Callback mCallback;
    /**
     * Restarted on every processed quad; its average span sets how long the outline animation
     * runs.
     */
    private final TimeTracker mAnimationTimeTracker;
    /**
     * Replaced by checkStart only when the consumer is both enabled and started; otherwise it
     * keeps its previous value.
     */
    private FocusStrategy mFocusStrategy;
    private AutoCaptureFragment mAutoCaptureFragment;

    /**
     * Frames processed since the last enable; setEnabled(true) resets it to zero.
     */
    private int mModeFrames;
    protected boolean mEnabled;

    protected final CameraController mCameraHolder;
    protected final FocusHandler mFocusHandler;

    /**
     * State of the previous processed frame, starting at SEARCHING; comparing against it makes
     * hint callbacks fire only on transitions.
     */
    private AutoCaptureState mLastAutoCaptureState;

    public AutoCaptureConsumer(@NonNull Callback callback) {
        mCallback = callback;
        mAnimationTimeTracker = new TimeTracker();
        mStopCapture = false;
        mEnabled = false;

        mCameraHolder = CameraController.getInstance();
        mFocusHandler = mCameraHolder.getFocusHandler();

        mLastAutoCaptureState = AutoCaptureState.SEARCHING;
    }

    /**
     * Prefers continuous-picture focus, falls back to auto focus, and uses no focus handling when
     * neither mode is supported or settings are null. Constructing an AutoFocusStrategy starts a
     * focus request at once.
     */
    private void checkStart() {
        if (mEnabled && isStarted()) {
            if (mCameraHolder.getSettings() != null && mCameraHolder.getSettings().supportsFocusMode(CameraSettings.FocusMode.CONTINUOUS_PICTURE)) {
                mFocusStrategy = new ContinuousFocusStrategy();
                Logger2.debug("ac-focus: continuous focus controller");
            } else if (mCameraHolder.getSettings() != null && mCameraHolder.getSettings().supportsFocusMode(CameraSettings.FocusMode.AUTO)) {
                mFocusStrategy = new AutoFocusStrategy();
                Logger2.debug("ac-focus: auto focus controller");
            } else {
                mFocusStrategy = new NoOpFocusStrategy();
                Logger2.warn("ac-focus: no operation focus controller");
            }
        }
    }

    /**
     * Uses a fixed 300 ms while the tracker has no measurement, and always for a null quad, which
     * clears the outline. Otherwise it uses the average frame gap, so the outline moves in step
     * with incoming frames. Does nothing without an attached fragment.
     */
    private void setQuad(DetectedQuad quad) {
        if (mAutoCaptureFragment != null) {
            long animationTime = 300L;
            if (mAnimationTimeTracker.getCount() > 0) {
                if (quad != null) {
                    animationTime = mAnimationTimeTracker.getAverageMillis();
                }
            }
            mAutoCaptureFragment.setQuad(quad, animationTime);
        }
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void onNewQuad(final DetectedQuad quad, int flags, AutoCaptureState state) {
        if (mEnabled) {
            // Rebuilds the quad from its own confidence, frame index and four corners; this value
            // is what the focus strategy and the fragment receive.
            DetectedQuad convertedQuad = quad.copy(
                    quad.getConfidence(), quad.getFrameIndex(),
                    quad.getPoint1X(), quad.getPoint1Y(),
                    quad.getPoint2X(), quad.getPoint2Y(),
                    quad.getPoint3X(), quad.getPoint3Y(),
                    quad.getPoint4X(), quad.getPoint4Y());

            // the check uses the frame count before this frame
            if (mModeFrames++ < 3 && state == AutoCaptureState.CAPTURE_READY) {
                // Example: after enabling, the first three frames see counts 0, 1 and 2, and any
                // CAPTURE_READY on them is downgraded to QUAD_ACQUIRED. The fourth frame sees 3
                // and may capture.
                Logger2.debug("Mode recently has changed %d, skipping result capture ready", mModeFrames);
                state = AutoCaptureState.QUAD_ACQUIRED;
            }
            // Stopping and then starting records the gap since the previous quad before timing the
            // next one.
            mAnimationTimeTracker.stop();
            mAnimationTimeTracker.start();
            // Read before the update below, so the focus strategy receives both the real previous
            // state and the state this frame moved to.
            AutoCaptureState previousState = mLastAutoCaptureState;
            // Leaving SEARCHING shows the hint and returning to SEARCHING hides it; moves between
            // the other states leave it alone.
            if (state != previousState) {
                Logger2.debug("State change, was %s, is %s, average time %dms", previousState, state, mAnimationTimeTracker.getAverageMillis());
                if (mLastAutoCaptureState == AutoCaptureState.SEARCHING) {
                    mCallback.onHintVisibilityChanged(true);
                } else if (state == AutoCaptureState.SEARCHING) {
                    mCallback.onHintVisibilityChanged(false);
                }
                mLastAutoCaptureState = state;
            }

            // we're switching from one state to another, do focus if necessary
            mFocusStrategy.onNewQuad(previousState, state, convertedQuad.getConfidence());

            boolean focusing = mFocusStrategy.isFocusing();
            if (focusing && state != AutoCaptureState.SEARCHING) {
                Logger2.debug("State %s, but focusing", state);
            }
            // Capture waits while a focus request runs. A ready frame during focusing only redraws
            // the quad, and the next ready frame tries again.
            if (!focusing && state == AutoCaptureState.CAPTURE_READY) {
                boolean success = !mStopCapture && mCallback.onAutoCapture();
                if (success) {
                    Logger2.debug("AutoCapture success");
                    // Disabling stops processing of later quads and clears the outline until the
                    // owner enables the consumer again.
                    setEnabled(false);
                } else {
                    Logger2.debug("AutoCapture success, but event wasn't handled");
                    setQuad(convertedQuad);
                }
            } else {
                setQuad(convertedQuad);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        checkStart();
    }

    public void setAutoCaptureFragment(AutoCaptureFragment fragment) {
        mAutoCaptureFragment = fragment;
    }

    /**
     * Repeating the current value returns early, so a redundant enable does not reset the frame
     * count. Enabling restarts the settling count and may build a new focus strategy. Disabling
     * discards the tracker's pending start and clears the outline.
     */
    public synchronized void setEnabled(boolean enabled) {
        if (mEnabled == enabled) {
            return;
        }

        Logger2.debug("Enabled %b", enabled);
        mEnabled = enabled;
        if (mEnabled) {
            mModeFrames = 0;
            checkStart();

        } else {
            mAnimationTimeTracker.discardStart();
            setQuad(null);
        }
    }

    /**
     * We rely on camera's continuous picture mode to auto-focus on screen.
     */
    protected class ContinuousFocusStrategy extends FocusStrategy {

        private int mAutoFocusLockAttempts;

        /**
         * Trace: if the lens is unfocused on the first call, the count becomes 1 and one
         * auto-focus request starts. Its callback re-enters here with count 2, which locks
         * regardless. A focused lens locks at once and the count returns to zero.
         */
        public void lockFocus() {
            boolean focused = mFocusHandler.getState().isFocused();
            mAutoFocusLockAttempts += 1;
            mFocusing = false;

            if (focused) {
                mFocusHandler.lock();
                mAutoFocusLockAttempts = 0;
                Logger2.debug("ac-focus: lockFocus, is focused");
            } else if (mAutoFocusLockAttempts < 2) {
                mFocusing = true;
                FocusHandler.FocusRequest request = mFocusHandler.newRequest();
                request.reset();
                request.setCallback(this);
                request.start();
                Logger2.debug("ac-focus: lockFocus, trying auto focus, attempt %d", mAutoFocusLockAttempts);
            } else {
                mFocusHandler.lock();
                Logger2.debug("ac-focus: lockFocus, not focused, attempt %d, locking focus nonetheless", mAutoFocusLockAttempts);
                mAutoFocusLockAttempts = 0;
            }
        }

        /**
         * Success and cancellation alike re-enter lockFocus, which either locks or gives up after
         * the second attempt.
         */
        @Override
        public void onFocus(boolean success, boolean canceled) {
            Logger2.debug("ac-focus: lockFocus callback success %b, canceled %b", success, canceled);
            lockFocus();
        }

        @Override
        protected void onNewQuadImpl(AutoCaptureState from, AutoCaptureState to, int confidence) {
            // Locks only on the move from SEARCHING to QUAD_ACQUIRED and unlocks when any other
            // state falls back to SEARCHING; all other transitions leave focus alone.
            if (to == AutoCaptureState.QUAD_ACQUIRED && from == AutoCaptureState.SEARCHING) {
                lockFocus();

            } else if (to == AutoCaptureState.SEARCHING && from != AutoCaptureState.SEARCHING) {
                unlockFocus();
            }
        }

        /**
         * Calls unlock only when the handler reports a lock, so returning to SEARCHING without a
         * prior lock does nothing to the handler.
         */
        public void unlockFocus() {
            boolean locked = mFocusHandler.getState().isLocked();
            Logger2.debug("ac-focus: unlockFocus, locked %b", locked);
            if (locked) {
                mFocusHandler.unlock();
            }
        }
    }

    /**
     * Triggers auto focus when a quad is acquired or while searching with rising confidence.
     */
    protected class AutoFocusStrategy extends FocusStrategy {
        /**
         * Start time of the last focus triggered while searching; such requests are spaced more
         * than 3000 ms apart.
         */
        private long mLastFocusDuringSearchTime;
        private int mOldConfidence;
        private long mFocusLockedTime = -1; // -1 means not locked
        private int mAutoFocusAttempts;
        /**
         * True while the request fired by the constructor is unanswered; its callback only clears
         * this flag instead of locking or retrying.
         */
        private boolean mInitialFocus = true;
        /**
         * Set when confidence drops below 1 during a request. The callback then resets the attempt
         * count instead of locking or retrying.
         */
        private boolean mPendingUnlock;

        public AutoFocusStrategy() {
            autoFocus(true);
        }

        private void autoFocus(boolean initialFocus) {
            // Attempts are counted only after the initial focus is over, and each counted attempt
            // also clears a pending unlock.
            if (!mInitialFocus) {
                mAutoFocusAttempts++;
                mPendingUnlock = false;
            }
            // When a quad asks for focus while the initial request still runs, no new request is
            // made. Clearing the flag makes that running request's callback lock or retry as if
            // the quad had triggered it.
            if (!initialFocus && mInitialFocus && mFocusing) {
                mInitialFocus = false;
                Logger2.debug("ac-focus: disabled initial focus flag, auto-capture was fast and initial focus didn't finish, yet");
            } else if (mFocusing) {
                Logger2.debug("ac-focus: still focusing, skip request");
            } else if (mAutoFocusAttempts < FOCUS_ATTEMPTS_LIMIT) {
                mFocusing = true;
                FocusHandler.FocusRequest request = mFocusHandler.newRequest();
                request.reset();
                request.setCallback(this);
                request.start();
                Logger2.debug("ac-focus: start auto focus, attempt %d", mAutoFocusAttempts);
            } else {
                Logger2.debug("ac-focus: start auto focus, too many attempts %d, locking focus in current state", mAutoFocusAttempts);
                lockFocus(mFocusHandler.getState().isFocused());
            }
        }

        /**
         * A lock counts only for 3000 ms after lockFocus, after which searching may trigger focus
         * again; -1 always reads as unlocked.
         */
        private boolean isFocusLocked() {
            return mFocusLockedTime > 0 && (System.currentTimeMillis() - 3000L) < mFocusLockedTime;
        }

        /**
         * Stamps the time that isFocusLocked checks and starts a fresh attempt count; focused is
         * only logged.
         */
        private void lockFocus(boolean focused) {
            mFocusHandler.lock();
            mFocusLockedTime = System.currentTimeMillis();
            mAutoFocusAttempts = 0;
            Logger2.debug("ac-focus: lockFocus, focused %b, timestamp %d", focused, mFocusLockedTime);
        }

        private void unlockFocus() {
            boolean locked = mFocusHandler.getState().isLocked();
            mFocusLockedTime = -1;
            mAutoFocusAttempts = 0;
            Logger2.debug("ac-focus: unlockFocus, locked %b", locked);
            if (locked) {
                mFocusHandler.unlock();
            }
        }

        @Override
        public void onFocus(boolean success, boolean canceled) {
            Logger2.debug("ac-focus: auto focus callback success %b, canceled %b, initial %b, pending unlock %b",
                    success, canceled, mInitialFocus, mPendingUnlock);
            mFocusing = false;

            // Trace with the limit of 2: a quad-triggered request makes attempts 1. A failed
            // callback calls autoFocus again, so attempts become 2 and focus locks as it is; a
            // successful callback locks at once.
            if (mInitialFocus) {
                mInitialFocus = false;
            } else if (!mPendingUnlock) {
                if (success) {
                    lockFocus(true);
                } else {
                    autoFocus(false);
                }
            } else {
                mAutoFocusAttempts = 0;
            }
        }

        @Override
        protected void onNewQuadImpl(AutoCaptureState from, AutoCaptureState to, int confidence) {
            // Rising confidence of at least 10 while searching triggers focus unless a request is
            // running, a search focus started within 3000 ms, or a lock is under 3000 ms old.
            // Example: a rise from 8 to 12 starts focus, and a rise to 15 one second later is
            // skipped.
            if (to == AutoCaptureState.SEARCHING && confidence >= 10 && confidence > mOldConfidence) {
                long currentTimeMillis = System.currentTimeMillis();
                mPendingUnlock = false;
                if (!mFocusing && (currentTimeMillis - 3000L) > mLastFocusDuringSearchTime && !isFocusLocked()) {
                    Logger2.debug("ac-focus: trigger auto focus, searching but confident enough");
                    mLastFocusDuringSearchTime = currentTimeMillis;
                    autoFocus(false);
                }

            } else if (to == AutoCaptureState.QUAD_ACQUIRED && from == AutoCaptureState.SEARCHING) {
                // A newly acquired quad starts focus unless a request is already running.
                if (!mFocusing) {
                    Logger2.debug("ac-focus: trigger auto focus, quad acquired");
                    autoFocus(false);
                }

            } else if (to == AutoCaptureState.SEARCHING && mOldConfidence >= 1 && confidence < 1) {
                // Confidence falling from 1 or more to below 1 while searching releases a timed
                // lock, or, if a request is running, marks it so its callback neither locks nor
                // retries.
                if (mFocusing) {
                    mPendingUnlock = true;
                } else if (mFocusLockedTime > 0) {
                    unlockFocus();
                }
            }

            mOldConfidence = confidence;
        }
    }

    /**
     * No focus strategy at all.
     */
    protected class NoOpFocusStrategy extends FocusStrategy {
        /**
         * Never starts a request, so mFocusing stays false and ready frames capture without
         * waiting.
         */
        @Override
        public void onFocus(boolean success, boolean canceled) {
        }

        @Override
        protected void onNewQuadImpl(AutoCaptureState from, AutoCaptureState to, int confidence) {
        }
    }

    protected abstract class FocusStrategy implements CameraController.FocusCallback {

        /**
         * True while a focus request is outstanding; the consumer reads it through isFocusing to
         * hold back capture.
         */
        protected boolean mFocusing;

        public final boolean isFocusing() {
            return mFocusing;
        }

        /**
         * Rechecks the consumer's enabled flag before delegating, so subclasses never react while
         * it is disabled.
         */
        public final void onNewQuad(AutoCaptureState from, AutoCaptureState to, int confidence) {
            if (!mEnabled) {
                Logger2.debug("ac-focus: lockFocus, but consumer is disabled");
                return;
            }
            onNewQuadImpl(from, to, confidence);
        }

        protected abstract void onNewQuadImpl(AutoCaptureState from, AutoCaptureState to, int confidence);
    }
}

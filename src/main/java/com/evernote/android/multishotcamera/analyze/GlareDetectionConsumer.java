/*
 * Keeps the last 12 quads and glare flags in ring buffers and reports two states when they change.
 * A quad counts as found when its recency-weighted confidence is below 3, reported only more than
 * 8 s after start. Glare counts as present when it is flagged in at least 5 of the last 12 frames.
 * A reported value is stored only when the callback returns true, so a refused report is offered
 * again on the next frame.
 */
package com.evernote.android.multishotcamera.analyze;

import com.evernote.android.pagecam.AutoCaptureState;
import com.evernote.android.pagecam.DetectedQuad;
import com.evernote.android.pagecam.FlashUtils;
import com.evernote.shared.base.core.logging.Logger2;

public class GlareDetectionConsumer extends PageCamFrameCallback.QuadConsumer {

    /**
     * Zero, so glare changes need only a positive elapsed time.
     */
    private static final long DELAY_GLARE    = 0;
    private static final long DELAY_CONTRAST = 8000;

    private static final int MIN_GLARE_FRAMES = 5;
    /**
     * A weighted confidence below this marks the quad as found; lower values mean higher
     * certainty.
     */
    private static final int MIN_QUAD_CONF    = 3;
    private static final int MAX_FRAMES       = 12;

    private final DetectedQuad[] mQuads;
    private final boolean[]      mGlareFound;

    private long    mStartTime;
    private int     mQuadIndex;
    private int     mGlareIndex;
    /**
     * Last values the callback accepted; a report happens only when the current value differs.
     */
    private boolean mReportedGlareFound;
    private boolean mReportedQuadFound;

    private final StateChangeCallback mStateChangeCallback;

    public interface StateChangeCallback {
        boolean flareStateChanged(boolean isFlareFound);
        boolean quadConfidenceChanged(boolean isQuadFound);
    }

    public GlareDetectionConsumer(StateChangeCallback stateChangeCallback) {
        mStateChangeCallback = stateChangeCallback;
        mStartTime = System.currentTimeMillis();
        mQuads = new DetectedQuad[MAX_FRAMES];
        mGlareFound = new boolean[MAX_FRAMES];
    }

    /**
     * Whether we found at least {@value #MIN_GLARE_FRAMES} frames in the past {@value #MAX_FRAMES} with a glare found inside the detected quad.
     */
    private boolean getGlareDetection() {
        int glareFoundCount = 0;
        for (int i = 0; i < mGlareFound.length; i++) {
            if (mGlareFound[i]) {
                glareFoundCount++;
            }
        }
        return glareFoundCount >= MIN_GLARE_FRAMES;
    }

    /**
     * Calculates a quad confidence for the glare warning. It uses a weighted average of all confidences of the last {@value #MAX_FRAMES}.
     * newer frames have a higher weight, more outdated frames have a smaller weight.
     */
    private float getQuadConfidence() {
        float quadConfidence = 0.0f;
        int quads = 0;
        for (int i = 0; i < mQuads.length; i++) {
            int newIndex = (mQuadIndex + mQuads.length - i) % mQuads.length;
            if (mQuads[newIndex] != null) {
                // Weights run from 5 for the newest frame (i = 0) down to about 1.33 for the
                // oldest, counting the unweighted term below. The sum is divided by the number of
                // stored quads, not by the weights. Example: twelve quads of confidence 1 give 38
                // / 12 ≈ 3.17, which is not found.
                float recentFactor = 4.0f * (((float) (MAX_FRAMES - i)) / MAX_FRAMES);
                quadConfidence += mQuads[newIndex].getConfidence() * recentFactor;
                quadConfidence += mQuads[newIndex].getConfidence();
                quads++;
            }
        }
        // With no stored quads the result is 0, which counts as found.
        if (quads == 0) {
            return quadConfidence;
        }

        return quadConfidence / quads;
    }

    @Override
    public void onNewQuad(DetectedQuad quad, int flags, AutoCaptureState autoCaptureState) {
        // The index advances before the write, so the newest quad sits where getQuadConfidence
        // starts; the first quad lands in slot 1.
        mQuads[mQuadIndex = ++mQuadIndex % mQuads.length] = quad;
        float quadConfidence = getQuadConfidence();
        boolean isQuadFound = quadConfidence < MIN_QUAD_CONF; // quadConfidence small -> high probability
        long timeSinceStart = System.currentTimeMillis() - mStartTime;

        // The found state is reported before the cancellation check, so it keeps updating after
        // glare tracking stops.
        if (timeSinceStart > DELAY_CONTRAST) {
            if (isQuadFound != mReportedQuadFound) {
                if (mStateChangeCallback.quadConfidenceChanged(isQuadFound)) {
                    mReportedQuadFound = isQuadFound;
                }
            }
        }

        if (isCancelled()) {
            // no use in showing the warning
            return;
        }

        if (printLog()) {
            Logger2.debug("Running Confidence: %f Frame: %d", quadConfidence, quad.getConfidence());
            Logger2.debug("flags is set to " + flags);
        }

        // The glare buffer advances the same way. A cancelled consumer stops filling it, so its
        // last contents stay as they were.
        mGlareFound[mGlareIndex = ++mGlareIndex % mGlareFound.length] = FlashUtils.isFlashSetLocateFeatures(flags);
        boolean glareDetection = getGlareDetection();

        if (timeSinceStart > DELAY_GLARE && glareDetection != mReportedGlareFound) {
            if (mStateChangeCallback.flareStateChanged(glareDetection)) {
                mReportedGlareFound = glareDetection;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarting the clock holds back quad-found reports for another 8 s.
        mStartTime = System.currentTimeMillis();
    }
}

/*
 * Drives auto capture for the camera screen. onCreate builds a PageCamFrameCallback around three
 * consumers: auto capture, glare detection and document cropping. Their callbacks use
 * BlockingMainThreadResult to run work on the main thread and wait for its result. checkState
 * switches the frame callback and the auto-capture consumer on or off together, and it is rerun
 * after state changes, configuration changes, finished processing and each ResetPageCamTask
 * result. setQuad draws each detected quad on the overlay and moves the capture hint toward it.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evernote.android.camera.RichViewGroupFactory;
import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.analyze.AutoCaptureConsumer;
import com.evernote.android.multishotcamera.analyze.DocumentCropperConsumer;
import com.evernote.android.multishotcamera.analyze.GlareDetectionConsumer;
import com.evernote.android.multishotcamera.analyze.PageCamFrameCallback;
import com.evernote.android.multishotcamera.magic.BaseMagicCameraActivity;
import com.evernote.android.multishotcamera.magic.state.State;
import com.evernote.android.multishotcamera.magic.ui.AutoCaptureFrame;
import com.evernote.android.multishotcamera.task.ResetPageCamTask;
import com.evernote.android.multishotcamera.util.BlockingMainThreadResult;
import com.evernote.android.pagecam.DetectedQuad;
import com.evernote.shared.base.core.logging.Logger2;

import net.vrallev.android.task.TaskResult;

public class AutoCaptureFragment extends BaseMagicFragment
{
    public static final String TAG = "AutoCaptureFragment";

    /**
     * Set by the cropper callback and handed out once by consumeDocumentPreview. A preview that is
     * never consumed is replaced by the next one.
     */
    private Bitmap mDocumentPreview;
    private AutoCaptureFrame mAutoCaptureFrame;
    private PageCamFrameCallback mPageCamFrameCallback;
    /**
     * Passed into getCenter and replaced by its result, so one Point is carried across quads.
     */
    private Point mCenterPoint;
    /**
     * Raised when an auto capture starts and the note size limit is not reached. The cropper reads
     * it through computeDocumentPreview and clears it after one preview, which gives at most one
     * preview per capture.
     */
    private boolean mComputeDocumentPreview;

    private final AutoCaptureConsumer mAutoCaptureConsumer = new AutoCaptureConsumer(new
            AutoCaptureConsumer.Callback()
    {

        @Override
        public boolean onAutoCapture()
        {
            // Runs on the main thread and blocks the calling thread until it returns. The result
            // is false when the activity is gone or refuses to capture, telling the consumer that
            // no capture happened.
            return new BlockingMainThreadResult.BlockingMainThreadResultBoolean()
            {
                @Override
                protected Boolean runTask()
                {
                    BaseMagicCameraActivity activity = mActivity;
                    if (activity != null && activity.canCapture())
                    {
                        // This flag must be set before onCapturePressed, so the cropper sees the
                        // request for this capture.
                        mComputeDocumentPreview = !mActivity.getStorageHelper()
                                .hasReachedNoteSizeLimit();
                        mActivity.onCapturePressed(false, false);
                        return true;
                    }
                    Logger2.warn("Auto capture was canceled on the UI thread");
                    return false;
                }
            }.getResultBoxed();
        }

        @Override
        public void onHintVisibilityChanged(final boolean hintUiVisible)
        {
            new BlockingMainThreadResult<Void>()
            {

                @Override
                protected Void runTask()
                {
                    BaseMagicCameraActivity activity = mActivity;
                    if (activity != null && activity.getCaptureHintFragment() != null)
                    {
                        // The same visibility is passed for both arguments.
                        activity.getCaptureHintFragment().setUiVisible(hintUiVisible,
                                hintUiVisible);
                    }
                    return null;
                }
            }.getResult();
        }
    });

    private final GlareDetectionConsumer mGlareDetectionConsumer = new GlareDetectionConsumer(new
            GlareDetectionConsumer.StateChangeCallback()
    {
        // The first argument tells the activity which signal changed: true for flare and false for
        // quad confidence. The result is false whenever the activity is detached.
        private boolean showFle(final boolean flareState, final boolean isGlarePresent)
        {
            return new BlockingMainThreadResult.BlockingMainThreadResultBoolean()
            {
                @Override
                protected Boolean runTask()
                {
                    BaseMagicCameraActivity activity = mActivity;
                    return activity != null && activity.showFle(flareState, isGlarePresent);
                }
            }.getResultBoxed();
        }

        @Override
        public boolean flareStateChanged(boolean isFlareDetected)
        {
            return showFle(true, isFlareDetected);
        }

        @Override
        public boolean quadConfidenceChanged(boolean isConfidenceHigh)
        {
            return showFle(false, isConfidenceHigh);
        }
    });

    private final DocumentCropperConsumer mDocumentCropperConsumer = new DocumentCropperConsumer(
            new DocumentCropperConsumer.Callback()
            {
                @Override
                public boolean computeDocumentPreview()
                {
                    return mComputeDocumentPreview;
                }

                @Override
                public void onDocumentComputed(Bitmap preview, DetectedQuad detectedQuad)
                {
                    // Clears the request so later frames do not compute previews again until the
                    // next auto capture raises the flag.
                    mComputeDocumentPreview = false;
                    mDocumentPreview = preview;
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.amsc_fragment_auto_capture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        mAutoCaptureFrame = (AutoCaptureFrame) view.findViewById(R.id.amsc_auto_capture_frame);
        mAutoCaptureConsumer.setAutoCaptureFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This step dereferences mActivity, so the activity must already be set when onCreate
        // runs.
        mPageCamFrameCallback = new PageCamFrameCallback(mActivity,
                mActivity.getMagicIntent(),
                mAutoCaptureConsumer,
                mGlareDetectionConsumer,
                mDocumentCropperConsumer);
        // RenderScript is switched off only when the intent asks for it; otherwise the callback
        // keeps its own setting.
        if (!mActivity.getMagicIntent().isRenderScriptEnabled())
        {
            mPageCamFrameCallback.setRenderScriptEnabled(false);
        }
    }

    @Override
    public void onConfigurationChangedExtension(Configuration newConfig)
    {
        super.onConfigurationChangedExtension(newConfig);
        // History is reset only when frame analysis was running. The forced disable that follows
        // keeps analysis off until a later checkState finds the conditions met, for example
        // onPageCamReset once the reset task completes.
        if (mPageCamFrameCallback.isEnabled())
        {
            resetPageCamHistory();
        }
        checkState(false, true);
    }

    @Override
    public void onStateChangeExtension(State oldState, State newState)
    {
        // Leaving SELFIE or MANUAL resets history only when entering MAGIC. Leaving a capturing
        // state or PREVIEW_STOPPED always resets it, and any other old state does not.
        switch (oldState)
        {
            case SELFIE:
            case MANUAL:
                if (newState == State.MAGIC)
                {
                    resetPageCamHistory();
                }
                break;
            case CAPTURING_MAGIC:
            case CAPTURING_USER:
            case PREVIEW_STOPPED:
                resetPageCamHistory();
                break;
        }

        // Overlay visibility is recomputed only when leaving a preview state. It is shown only
        // when auto capture is enabled and the intent asks for the overlay, and it is changed only
        // when it differs, so there are no redundant updates or logs.
        if (oldState.isPreviewState() && mAutoCaptureFrame != null)
        {
            boolean visible = mActivity.isAutoCaptureEnabled() && mActivity.getMagicIntent()
                    .isShowAutoCaptureOverlay();
            int currentVisibility = mAutoCaptureFrame.getVisibility();
            if (visible && currentVisibility != View.VISIBLE)
            {
                mAutoCaptureFrame.setVisibility(View.VISIBLE);
                Logger2.debug("auto capture set view visible");
            }
            else if (!visible && currentVisibility != View.GONE)
            {
                mAutoCaptureFrame.setVisibility(View.GONE);
                Logger2.debug("auto capture set view gone");
            }
        }

        checkState(false, false);
    }

    @Override
    public void onProcessingFinished()
    {
        checkState(false, false);
    }

    @Override
    public void onDestroyView()
    {
        mAutoCaptureFrame = null;
        mAutoCaptureConsumer.setAutoCaptureFragment(this);
        super.onDestroyView();
    }

    /**
     * The id must match the one passed to ResetPageCamTask.start in resetPageCamHistory, so the
     * finished reset is delivered here and analysis can be re-enabled.
     */
    @TaskResult(id = "resetPageCam")
    public void onPageCamReset(@Nullable Void nothing)
    {
        Logger2.debug("onPageCamReset");
        checkState(false, false);
    }

    @Override
    public void onPreviewHidden(boolean hidden)
    {
        // Hiding the preview makes checkState disable analysis. Showing it again starts a reset,
        // and that reset's result re-enables analysis through onPageCamReset.
        if (hidden)
        {
            checkState(false, false);
        }
        else
        {
            resetPageCamHistory();
        }
    }

    private void checkState(boolean forceEnable, boolean forceDisable)
    {
        boolean isViewEnabled = mPageCamFrameCallback.isEnabled();
        boolean isConsumerEnabled = mAutoCaptureConsumer.isEnabled();

        boolean activityNull = mActivity == null;
        boolean canStartAutoCapture = mActivity != null && mActivity.canStartAutoCapture();
        boolean previewHidden = isPreviewHidden();
        // forceEnable wins over everything. Otherwise all of these are needed: no forceDisable, an
        // attached activity that can start auto capture, and a visible preview. For example,
        // forceDisable=true with forceEnable=false always gives false.
        boolean enable = (forceEnable || !forceDisable && !activityNull && canStartAutoCapture &&
                !previewHidden);

        Logger2.debug("checkState, enable %b, activity null %b, can start auto capture %b, preview " +
                        "hidden %b, frameCallbackEnabled %b, autoCaptureEnabled %b, " +
                        "forceEnable %b, forceDisable %b",
                enable,
                activityNull,
                canStartAutoCapture,
                previewHidden,
                isViewEnabled,
                isConsumerEnabled,
                forceEnable,
                forceDisable);

        mPageCamFrameCallback.setEnabled(enable);
        mAutoCaptureConsumer.setEnabled(enable);

        // In MANUAL or SELFIE the quad and the hint UI are cleared whatever enable is, so no stale
        // outline stays on screen.
        if (mState == State.MANUAL || mState == State.SELFIE)
        {
            if (mAutoCaptureFrame != null)
            {
                mAutoCaptureFrame.setQuad(null);
            }
            if (mActivity != null && mActivity.getCaptureHintFragment() != null)
            {
                mActivity.getCaptureHintFragment().setUiVisible(false, false);
            }
        }
    }

    private void resetPageCamHistory()
    {
        // Without an attached activity no task starts, so no onPageCamReset follows.
        if (getActivity() != null)
        {
            new ResetPageCamTask().start(this, "resetPageCam");
        }
    }

    /**
     * Returns the computed document preview and clears it, so later calls return null until a
     * new preview is computed.
     */
    @Nullable
    public Bitmap consumeDocumentPreview()
    {
        Bitmap document = mDocumentPreview;
        mDocumentPreview = null;
        return document;
    }

    public void setQuad(final DetectedQuad detectedQuad, final long animationDuration)
    {
        final BaseMagicCameraActivity activity = mActivity;
        if (activity == null)
        {
            return;
        }

        DetectedQuad tempQuad = detectedQuad;
        // Only a quad valid for the overlay is transformed. When the transform fails, the quad is
        // recycled here and treated as no quad.
        if ((tempQuad != null) && tempQuad.isValid(mAutoCaptureFrame) && !RichViewGroupFactory
                .getCurrent().transform(tempQuad))
        {
            Logger2.warn("transformation failed");
            tempQuad.recycle();
            tempQuad = null;
        }

        final DetectedQuad finalQuad = tempQuad;
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Validity is checked again on the UI thread against the overlay as it is at that
                // moment.
                boolean hasFrame = finalQuad != null && finalQuad.isValid(mAutoCaptureFrame);
                DetectedQuad displayQuad = finalQuad;
                // If the consumer was disabled after the quad was posted, the overlay is cleared
                // instead of showing an outdated quad.
                if (hasFrame && !mAutoCaptureConsumer.isEnabled())
                {
                    Logger2.debug("was valid quad, but consumer already disabled");
                    finalQuad.recycle();
                    displayQuad = null;
                }

                if (mAutoCaptureFrame != null)
                {
                    // The animation time is set before the quad so the new quad uses it.
                    mAutoCaptureFrame.setNewQuadTime(animationDuration);
                    mAutoCaptureFrame.setQuad(displayQuad);
                }

                // the activity may have been detached since the quad was posted
                BaseMagicCameraActivity currentActivity = mActivity;
                if (currentActivity != null && currentActivity.getCaptureHintFragment() != null)
                {
                    // The hint center moves only for a quad that is both displayed and valid.
                    if (displayQuad != null && hasFrame)
                    {
                        mCenterPoint = displayQuad.getCenter(mCenterPoint);
                        mActivity.getCaptureHintFragment().setCenter(mCenterPoint, animationDuration);
                    }
                }

                // Every quad that reaches the UI thread is recycled exactly once: here after use,
                // or earlier when it was dropped.
                if (displayQuad != null)
                {
                    displayQuad.recycle();
                }
            }
        });
    }
}

/*
 * Reports analytics events about how the camera screen is used, driven by lifecycle callbacks,
 * preview starts, state changes and image updates. Each report is wrapped in a Runnable and passed
 * to execute(), which queues it on a single-thread executor between onCreate and onDestroy and
 * runs it on the caller afterwards, so reports stay in order. State changes produce mode-switch
 * and picture-taken events and start or stop two timers. The timers are kept across recreation
 * through the saved-state bundle and feed the per-minute rates computed in onExit. One-off reports
 * are guarded by flags stored with MagicPref.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.camera.CameraController;
import com.evernote.android.camera.CameraSettings;
import com.evernote.android.camera.CameraUtils;
import com.evernote.android.camera.util.TimeTracker;
import com.evernote.android.multishotcamera.magic.MagicIntent;
import com.evernote.android.multishotcamera.magic.MagicResultIntent;
import com.evernote.android.multishotcamera.magic.data.MagicPref;
import com.evernote.android.multishotcamera.magic.image.ImageMode;
import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer;
import com.evernote.android.multishotcamera.magic.image.MagicImageResult;
import com.evernote.android.multishotcamera.magic.state.AutoCaptureCapable;
import com.evernote.android.multishotcamera.magic.state.State;
import com.evernote.android.multishotcamera.util.PerformanceTracker;
import com.evernote.android.multishotcamera.util.TrackingHelper;
import com.evernote.android.multishotcamera.util.TrackingHelper.Event;
import com.evernote.shared.base.core.logging.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackingFragment extends BaseMagicFragment {

    public static final String TAG = "TrackingFragment";

    private static final String TIME_MAGIC_MODE = "TIME_MAGIC_MODE";
    private static final String TIME_PHOTO_MODE = "TIME_PHOTO_MODE";

    /**
     * Guards only the executor field, so execute() and onDestroy() never see a half-swapped
     * executor.
     */
    private final Object mExecutorLock = new Object();
    private ExecutorService mExecutorService;

    private MagicIntent mMagicIntent;

    private CameraController.CameraType mLastCameraType;

    /**
     * Accumulate time spent in the MAGIC and MANUAL states; both are non-null after onCreate,
     * since they are either new or restored from the bundle.
     */
    private TimeTracker mTimeMagicMode;
    private TimeTracker mTimePhotoMode;

    /**
     * Follows one newly added image from capture until processing gives it a final mode, then
     * reports it once.
     */
    private final MagicImageContainer.ImageChangeListener mImageChangeListener = new MagicImageContainer.ImageChangeAdapter() {

        // Holds a single id, and -1 means nothing is pending; if a second image is added before
        // the first finishes processing, only the second is reported.
        private long mPendingId = -1L;

        @Override
        public void onImageAdded(MagicImage image, int position, int tag, boolean replaced) {
            // A replaced image is not new, so it must not restart tracking.
            if (!replaced) {
                // remember the new image to track it once it has been processed
                mPendingId = image.getId();
            }
        }

        @Override
        public void onImageUpdated(MagicImage image, int position, int tag, @NonNull Set<? extends MagicImage.Field<?>> changedFields) {
            // Fires only when the IMAGE_MODE field itself changed to a mode other than RAW or
            // PROCESSING, meaning processing has finished for the pending image.
            if (image.getId() == mPendingId && changedFields.contains(MagicImage.IMAGE_MODE)
                    && image.getImageMode() != ImageMode.RAW && image.getImageMode() != ImageMode.PROCESSING) {

                // Reset before reporting so later updates to the same image don't report it a
                // second time.
                mPendingId = -1L;
                trackImageProcessed(image);
            }
        }
    };

    // runs on the executor while it exists, otherwise on the calling thread
    private void execute(Runnable runnable) {
        // The lock is released before runnable.run() below, so a task run inline never holds the
        // lock.
        synchronized (mExecutorLock) {
            if (mExecutorService != null) {
                mExecutorService.execute(runnable);
                return;
            }
        }

        runnable.run();
    }

    private TrackingHelper getTrackingHelper() {
        return mActivity.getEvernoteAppHelper().getTrackingHelper();
    }

    private void trackAutoCaptureCapable() {
        // The flag is written before the task is queued, so the capability report is attempted at
        // most once per stored preference, even across screens.
        if (MagicPref.getBoolean(mActivity, "AUTO_CAPTURE_CAPABLE_TRACKED", false)) {
            return;
        }
        MagicPref.setBoolean(mActivity, "AUTO_CAPTURE_CAPABLE_TRACKED", true);

        execute(new Runnable() {
            @Override
            public void run() {
                if (AutoCaptureCapable.isCapable()) {
                    Event.AUTO_CAPTURE_CAPABLE.track(getTrackingHelper());
                } else {
                    AutoCaptureCapable.Reason r = AutoCaptureCapable.getReason();

                    // A null reason sends no event at all, and so does a reason not listed in the
                    // switch.
                    if (r != null) {
                        switch (r) {
                            case HEAP_SIZE:
                                Event.AUTO_CAPTURE_NOT_CAPABLE_HEAP.track(getTrackingHelper());
                                break;

                            case SDK_VERSION:
                                Event.AUTO_CAPTURE_NOT_CAPABLE_SDK_VERSION.track(getTrackingHelper());
                                break;

                            case CPU_FREQUENCY:
                                Event.AUTO_CAPTURE_NOT_CAPABLE_CPU_FREQUENCY.track(getTrackingHelper());
                                break;
                        }
                    }
                }
            }
        });
    }

    private void trackCameraParameters() {
        // Unlike the capability flag, this one is set only inside the task, and only once
        // back-camera settings are available, so starting the front-camera preview leaves it unset
        // and a later preview start tries again.
        if (MagicPref.getBoolean(mActivity, "CAMERA_PARAMETERS_TRACKED", false)) {
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                CameraSettings settings = mCameraHolder.getSettings();
                CameraController.CameraType type = mCameraHolder.getCameraType();

                TrackingHelper helper = getTrackingHelper();
                if (settings != null && type == CameraController.CameraType.BACK) {
                    MagicPref.setBoolean(mActivity, "CAMERA_PARAMETERS_TRACKED", true);

                    // Gives an event key such as "camera_focus_back", because the BACK name is
                    // lower-cased with Locale.US to avoid locale-specific casing.
                    String suffix = type.name().toLowerCase(Locale.US);
                    String hardwareLevel = mCameraHolder.isLegacyApi() ? "hardware_level_api_1_legacy" : "hardware_level_api_2";

                    helper.trackEvent("magic_mode", hardwareLevel + "_" + suffix, settings.getHardwareLevel().name().toLowerCase(Locale.US), 0L);

                    String pictureFormat = "picture_format_" + suffix;
                    for (int format : settings.getPictureFormats()) {
                        trackImageFormat(pictureFormat, format, helper);
                    }

                    String previewFormat = "preview_format_" + suffix;
                    for (int format : settings.getPreviewFormats()) {
                        trackImageFormat(previewFormat, format, helper);
                    }

                    String cameraFocus = "camera_focus_" + suffix;
                    List<CameraSettings.FocusMode> focusModes = settings.getFocusModes();
                    // An empty focus list is still reported, as "none", so the device is counted
                    // in the data.
                    if (focusModes.isEmpty()) {
                        helper.trackEvent("magic_mode", cameraFocus, "none", 0L);
                    } else {
                        for (CameraSettings.FocusMode mode : focusModes) {
                            helper.trackEvent("magic_mode", cameraFocus, mode.name().toLowerCase(Locale.US), 0L);
                        }
                    }
                }
            }
        });
    }

    private void trackCameraTypeChanged() {
        execute(new Runnable() {
            @Override
            public void run() {
                // A null type means the camera is not known yet; the last type is left unchanged
                // so the next call still compares against it.
                CameraController.CameraType type = mCameraHolder.getCameraType();

                if (type == null) {
                    return;
                }

                // The first known type only sets the baseline, and reporting the same type again
                // sends nothing, so only real switches are counted.
                if (mLastCameraType != null && mLastCameraType != type) {
                    switch (type) {
                        case FRONT:
                            Event.SWITCH_TO_FRONT_CAM.track(getTrackingHelper());
                            break;

                        case BACK:
                            Event.SWITCH_TO_BACK_CAM.track(getTrackingHelper());
                            break;
                    }
                }

                // Only read and written inside executor tasks, so it needs no lock while the
                // single executor thread exists.
                mLastCameraType = type;
            }
        });
    }

    private void trackImageFormat(String key, int format, TrackingHelper helper) {
        String formatName = CameraUtils.ImageFormats.getFormatName(format);
        // A null or empty format name is reported as "Unidentified", so each format still gets an
        // event.
        helper.trackEvent("magic_mode", key, TextUtils.isEmpty(formatName) ? "Unidentified" : formatName, 0L);
    }

    private void trackImageProcessed(final MagicImage image) {
        execute(new Runnable() {
            @Override
            public void run() {
                ImageMode mode = image.getDetectedMode();
                // An image with no detected mode counts as PHOTO.
                if (mode == null) {
                    mode = ImageMode.PHOTO;
                }

                // Only images shot in magic mode produce a processing event; other images are
                // silently skipped.
                if (image.isMagicMode()) {
                    String modeName = mode.name().toLowerCase(Locale.US);
                    getTrackingHelper().trackEvent("magic_mode", "picture_processed", modeName, 0L);
                }
            }
        });
    }

    private void trackModeChanged(final State newState) {
        execute(new Runnable() {
            @Override
            public void run() {
                switch (newState) {
                    case MAGIC:
                        Event.SWITCH_TO_MAGIC_MODE.track(getTrackingHelper());
                        break;

                    case MANUAL:
                        Event.SWITCH_TO_MANUAL_MODE.track(getTrackingHelper());
                        break;
                }
            }
        });
    }

    private void trackNewImage(final boolean autoCapture, final State oldState) {
        execute(new Runnable() {
            @Override
            public void run() {
                // Auto-capture takes precedence, so oldState is ignored for images the camera
                // captured by itself.
                if (autoCapture) {
                    Event.PICTURE_TAKEN_AUTO_CAPTURE.track(getTrackingHelper());
                } else {
                    switch (oldState) {
                        case MAGIC:
                            Event.PICTURE_TAKEN_MAGIC_MODE_MANUAL.track(getTrackingHelper());
                            break;

                        case MANUAL:
                            Event.PICTURE_TAKEN_MANUAL_MODE.track(getTrackingHelper());
                            break;

                        case SELFIE:
                            Event.PICTURE_TAKEN_FRONT_CAMERA.track(getTrackingHelper());
                            break;

                        // Any other state only writes a log line and sends no event.
                        default:
                            Logger2.log("Tracking new image in an unrecognized state");
                            break;
                    }
                }
            }
        });
    }

    private void trackProcessingTime(@NonNull final MagicResultIntent resultIntent) {
        execute(new Runnable() {
            @Override
            public void run() {
                // The device name, such as "Maker_Model", is the label of every event in this
                // task, so times and rates can be grouped by hardware.
                String device = Build.MANUFACTURER + "_" + Build.MODEL;
                TrackingHelper helper = getTrackingHelper();

                // Each average is reported only if it is positive, so a tracker with no
                // measurements sends nothing.
                long tiDocument = PerformanceTracker.get(3).getAverageMillis();
                long tiPerson = PerformanceTracker.get(6).getAverageMillis();

                if (tiDocument > 0L) {
                    helper.trackEvent("magic_mode", "document_processing_time_ms", device, tiDocument);
                }
                if (tiPerson > 0L) {
                    helper.trackEvent("magic_mode", "photo_processing_time_ms", device, tiPerson);
                }

                // Rates need both timers and at least one result image; the images are split by
                // their magic-mode flag into document and photo counts.
                if (mTimePhotoMode != null && mTimeMagicMode != null) {
                    ArrayList<MagicImageResult> results = resultIntent.getImageResults();
                    if (results != null && !results.isEmpty()) {

                        int countMagic = 0;
                        int countPhoto = 0;
                        for (MagicImageResult result : results) {
                            if (result.isMagicMode()) {
                                countMagic++;
                            } else {
                                countPhoto++;
                            }
                        }

                        // Total seconds in the state are average milliseconds times the number of
                        // measured intervals, divided by 1000.
                        double tiMagic = (mTimeMagicMode.getAverageMillis() * mTimeMagicMode.getCount()) / 1000D;
                        double tiPhoto = (mTimePhotoMode.getAverageMillis() * mTimePhotoMode.getCount()) / 1000D;

                        // Example: 3 magic intervals averaging 20000 ms give 60 s, and 5 magic
                        // images give round(60 / 60 * 5) = 5 documents per minute. Totals of 3 s
                        // or less are skipped because such short spans would inflate the rate.
                        if (tiMagic > 3D && countMagic > 0) {
                            long value = Math.round(60D / tiMagic * countMagic);
                            helper.trackEvent("magic_mode", "documents_per_minute", device, value);
                        }

                        if (tiPhoto > 3D && countPhoto > 0) {
                            long value = Math.round(60D / tiPhoto * countPhoto);
                            helper.trackEvent("magic_mode", "photos_per_minute", device, value);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The executor must exist before the listener is added, so image events from then on are
        // queued instead of running on the caller.
        synchronized (mExecutorLock) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }

        mImageContainer.addImageChangeListener(mImageChangeListener);
        mMagicIntent = mActivity.getMagicIntent();

        // Restoring the timers keeps the totals across configuration changes, so rates in onExit
        // cover the whole session.
        if (savedInstanceState == null) {
            mTimeMagicMode = new TimeTracker();
            mTimePhotoMode = new TimeTracker();
        } else {
            mTimeMagicMode = savedInstanceState.getParcelable(TIME_MAGIC_MODE);
            mTimePhotoMode = savedInstanceState.getParcelable(TIME_PHOTO_MODE);
        }
    }

    @Override
    public void onDestroy() {
        synchronized (mExecutorLock) {
            // clearing the field makes execute() run tasks on the calling thread
            // instead of handing them to the shut down executor service
            ExecutorService executorService = mExecutorService;
            mExecutorService = null;

            // shutdown() lets already queued tasks finish but accepts no new ones; later calls to
            // execute() run inline because the field is now null.
            executorService.shutdown();
        }

        mImageContainer.removeImageChangeListener(mImageChangeListener);
        super.onDestroy();
    }

    @Override
    public void onExit(@NonNull MagicResultIntent resultIntent) {
        trackProcessingTime(resultIntent);
    }

    @Override
    protected void onPreviewStarted() {
        trackCameraTypeChanged();
        trackCameraParameters();
        trackAutoCaptureCapable();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(TIME_MAGIC_MODE, mTimeMagicMode);
        outState.putParcelable(TIME_PHOTO_MODE, mTimePhotoMode);
    }

    @Override
    protected void onStateChangeExtension(State newState, State oldState) {
        // Only direct MAGIC to MANUAL switches and the reverse count as mode changes; other states
        // in between produce no mode event.
        if ((newState == State.MAGIC && oldState == State.MANUAL)
                || (newState == State.MANUAL && oldState == State.MAGIC)) {
            trackModeChanged(newState);
        }

        // Entering CAPTURING_USER or CAPTURING_MAGIC means a picture is being taken, and oldState
        // tells which mode it was taken in.
        if (newState == State.CAPTURING_USER) {
            trackNewImage(false, oldState);
        } else if (newState == State.CAPTURING_MAGIC) {
            trackNewImage(true, oldState);
        }

        // Each timer runs only while its own state is active, and any other state, capture states
        // included, stops it; so capture time is excluded from the per-minute rates.
        if (newState == State.MAGIC) {
            mTimeMagicMode.start();
        } else {
            mTimeMagicMode.stop();
        }

        if (newState == State.MANUAL) {
            mTimePhotoMode.start();
        } else {
            mTimePhotoMode.stop();
        }
    }
}

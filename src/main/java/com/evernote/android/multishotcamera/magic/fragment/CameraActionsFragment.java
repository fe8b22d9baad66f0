/*
 * Draws the camera control overlay (capture, flash, flip, mode and album buttons) and turns
 * touches on the preview into tap-to-focus or pinch-zoom. One shared click listener sends each
 * button to a private action, which either edits camera settings through mCameraHolder or calls
 * the hosting activity. State changes passed to onStateChangeExtension decide whether the capture
 * button is shown, hidden or disabled. A main-looper handler applies flash-label updates and runs
 * the delayed auto-hide of the capture button. onCreate settles the magic-mode flag before
 * onViewCreated reads it for the mode label, and the nested subclass only swaps the layout.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.core.view.GravityCompat;

import com.evernote.android.camera.CameraController;
import com.evernote.android.camera.CameraSettings;
import com.evernote.android.camera.ui.CameraAdapter;
import com.evernote.android.camera.util.RotationUtil;
import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.ResultType;
import com.evernote.android.multishotcamera.ZoomController;
import com.evernote.android.multishotcamera.magic.MagicIntent;
import com.evernote.android.multishotcamera.magic.data.MagicPref;
import com.evernote.android.multishotcamera.magic.state.State;
import com.evernote.android.multishotcamera.magic.ui.AutoFocusView;
import com.evernote.android.multishotcamera.magic.ui.CaptureButton;
import com.evernote.android.multishotcamera.magic.ui.SplashScreenView;
import com.evernote.android.multishotcamera.util.AnimatorCompat;
import com.evernote.android.multishotcamera.util.ViewUtil;
import release.ReleaseChannel;
import com.evernote.shared.base.core.logging.Logger2;

import java.util.List;

public class CameraActionsFragment extends BaseMagicFragment {

    public static final String TAG = "CameraActionsFragment";

    /**
     * Bundle key that keeps mMagicModeEnabled across recreation; see onCreate and
     * onSaveInstanceState.
     */
    private static final String MAGIC_MODE_ENABLED = "MAGIC_MODE_ENABLED";

    /**
     * Static, so each new toast from any instance first cancels the one still on screen; see
     * showToast.
     */
    private static Toast toast;

    /**
     * Bound to the main looper: flash-label updates and the delayed capture-button hide run here,
     * and showCaptureButton(boolean) clears pending hides from it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    //views
    private CaptureButton mCaptureButton;

    private TextView mTextViewFlip;
    private TextView mTextViewFlash;
    private TextView mTextViewAlbum;
    private TextView mTextViewMagicMode;

    private AutoFocusView mAutoFocusView;
    private SplashScreenView mSplashScreenView;

    private GestureDetector mTapGestureDetector;
    private ZoomController mZoomController;

    /**
     * The user's automatic-mode choice; canStartMagicMode also requires the back camera, so this
     * flag alone does not pick the state.
     */
    private boolean mMagicModeEnabled;
    /**
     * Set after the focus callback is first registered, so registration happens lazily on the
     * first focus request and only once.
     */
    private boolean mSetPreference;

    /**
     * Focuses at the preview centre; for a 1080x1920 view that is (540, 960), and integer division
     * drops the half pixel on odd sizes.
     */
    public boolean autoFocus() {
        return autoFocus(mTextureView.getWidth() / 2, mTextureView.getHeight() / 2);
    }

    /**
     * Returns true only when focus was actually requested: in SELFIE or MANUAL, or when auto
     * capture cannot start. In magic mode with auto capture available it returns false, and the
     * tap listener then reveals the capture button instead.
     */
    private boolean autoFocus(float x, float y) {
        if (!mSetPreference) {
            mCameraAdapter.setFocusCallback(mFocusTouchCallback);
            mSetPreference = true;
        }

        if (mState == State.SELFIE || mState == State.MANUAL || !mActivity.canStartAutoCapture()) {
            mCameraAdapter.focusAt(x, y, mTextureView.getWidth(), mTextureView.getHeight());
            return true;
        }

        return false;
    }

    /**
     * Hands the raw resource id of a test image to the activity; only the internal-build
     * long-click handler calls it.
     */
    public void onCaptureLongPressed(@RawRes int resId) {
        mActivity.onCaptureLongPressed(resId);
    }

    public void onCapturePressed() {
        mActivity.onCapturePressed(true, true);
    }

    /**
     * Steps the flash mode along OFF → AUTO → TORCH → OFF, with ALWAYS_FLASH going to OFF, and
     * takes the listed fallback when the first target is unsupported. For example, from OFF on a
     * camera without AUTO it goes to TORCH. Any other current mode, such as RED_EYE, or having no
     * supported target leaves newFlashMode null and changes nothing. The label is refreshed later
     * in onCameraSettingsChange once the applied result reports a flash change.
     */
    private void changeFlashMode() {
        CameraSettings settings = mCameraHolder.getSettings();
        if (!isPreviewStarted() || settings == null) {
            return;
        }

        CameraSettings.FlashMode newFlashMode = null;

        switch (settings.getFlashMode()) {
            case ALWAYS_FLASH:
                if (settings.supportsFlashMode(CameraSettings.FlashMode.OFF)) {
                    newFlashMode = CameraSettings.FlashMode.OFF;
                } else if (settings.supportsFlashMode(CameraSettings.FlashMode.AUTO)) {
                    newFlashMode = CameraSettings.FlashMode.AUTO;
                }
                break;

            case OFF:
                if (settings.supportsFlashMode(CameraSettings.FlashMode.AUTO)) {
                    newFlashMode = CameraSettings.FlashMode.AUTO;
                } else if (settings.supportsFlashMode(CameraSettings.FlashMode.TORCH)) {
                    newFlashMode = CameraSettings.FlashMode.TORCH;
                }
                break;

            case AUTO:
                if (settings.supportsFlashMode(CameraSettings.FlashMode.TORCH)) {
                    newFlashMode = CameraSettings.FlashMode.TORCH;
                } else if (settings.supportsFlashMode(CameraSettings.FlashMode.OFF)) {
                    newFlashMode = CameraSettings.FlashMode.OFF;
                }
                break;

            case TORCH:
                if (settings.supportsFlashMode(CameraSettings.FlashMode.OFF)) {
                    newFlashMode = CameraSettings.FlashMode.OFF;
                } else if (settings.supportsFlashMode(CameraSettings.FlashMode.AUTO)) {
                    newFlashMode = CameraSettings.FlashMode.AUTO;
                }
                break;
        }

        if (newFlashMode != null) {
            CameraSettings.Editor editor = settings.edit();
            editor.setFlashMode(newFlashMode);
            editor.submit();
        }
    }

    /**
     * The camera switches only in the splash end action, which ignores the canceled flag, so the
     * switch happens even if the animation is cut short.
     */
    private void flipCamera() {
        mSplashScreenView.show(true, new AnimatorCompat.EndAction() {
            @Override
            public void run(boolean canceled) {
                mCameraHolder.switchCamera();
            }
        });
    }

    public TextView getAlbumTextView() {
        return mTextViewAlbum;
    }

    @Override
    protected void onCameraSettingsChange(@NonNull CameraSettings.ApplyResult result) {
        // Only flash changes affect this overlay, and the applied value is passed on so the label
        // matches what the camera accepted.
        if (result.isChanged(CameraSettings.flashModeKey)) {
            updateFlashText(result.getAppliedValues().getFlashMode());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The restored value overrides intent and preference so that recreation keeps the user's
        // toggle; a missing key defaults to true.
        if (savedInstanceState != null) {
            mMagicModeEnabled = savedInstanceState.getBoolean(MAGIC_MODE_ENABLED, true);

        } else {
            // Force-magic is checked first and wins if both force flags are set; otherwise the
            // stored preference applies, defaulting to true.
            MagicIntent intent = mActivity.getMagicIntent();
            if (intent.isForceMagicMode()) {
                mMagicModeEnabled = true;
            } else if (intent.isForceDefaultCameraMode()) {
                mMagicModeEnabled = false;
            } else {
                mMagicModeEnabled = MagicPref.getBoolean(mActivity, "WAS_MAGIC_MODE", true);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amsc_fragment_camera_actions, container, false);
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes the null checks in the show, hide and enable helpers skip
        // callbacks that arrive after the view is gone.
        mCaptureButton = null;
        super.onDestroyView();
    }

    @Override
    public void onPreviewHidden(boolean startingForReason) {
        // Acts only when startingForReason is false. The button is then always shown in SELFIE or
        // MANUAL, and in other states only while auto capture is disabled.
        if (!startingForReason && mCaptureButton != null) {
            if (mState == State.SELFIE || mState == State.MANUAL) {
                // always show capture button on manual mode
                showCaptureButton();
            } else if (!mActivity.isAutoCaptureEnabled()) {
                showCaptureButton();
            }
        }
    }

    @Override
    protected void onPreviewStartedUi() {
        // Labels are read again here because updateFlashText returns early while camera settings
        // are still null.
        updateFlipText();
        updateFlashText(null);
    }

    @Override
    public void onProcessingFinished() {
        // After processing in magic mode the button hides again only if auto capture can resume;
        // otherwise it is left as it was.
        if (mCaptureButton != null && mState == State.MAGIC) {
            if (mActivity.canStartAutoCapture()) {
                hideCaptureButton();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(MAGIC_MODE_ENABLED, mMagicModeEnabled);
    }

    @Override
    public void onStateChangeExtension(State newState, State oldState) {
        // In MAGIC the button hides when auto capture can run and is otherwise shown without
        // auto-hide. Zoom animates back to 1x over 300 ms, since pinch zoom is available only in
        // MANUAL and SELFIE.
        switch (newState) {
            case MAGIC:
                if (mActivity.canStartAutoCapture()) {
                    hideCaptureButton();
                } else {
                    showCaptureButton(false);
                }
                setCaptureButtonEnabled(true);

                if (mZoomController != null) {
                    mZoomController.animateZoom(1f, 300L);
                }

                updateModeText();
                break;

            case MANUAL:
            case SELFIE:
                showCaptureButton(false);
                setCaptureButtonEnabled(true);
                updateModeText();
                break;

            case CAPTURING_MAGIC:
                // prevent capturing more images but still show the icon
                setCaptureButtonEnabled(false);
                break;

            // Disabled to block further presses; when coming from MAGIC it is shown with
            // auto-hide, so it disappears after 3 s if auto capture can take over.
            case CAPTURING_USER:
                setCaptureButtonEnabled(false);
                if (oldState == State.MAGIC) {
                    // show temporarily, then hide again
                    showCaptureButton(true);
                }
                break;
        }

        // always remove the capture button if the full screen fle is visible
        if (mActivity != null && mActivity.isFullscreenFleShowing()) {
            hideCaptureButton();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This container touch listener feeds both focus taps and pinch zoom for the whole overlay
        // area.
        View container = view.findViewById(R.id.amsc_camera_actions_container);
        container.setOnTouchListener(mPreviewOnTouchListener);

        // The splash view is looked up in the activity, not in this fragment's layout.
        mSplashScreenView = (SplashScreenView) mActivity.findViewById(R.id.amsc_splash);
        mCaptureButton = (CaptureButton) view.findViewById(R.id.amsc_capture_button);
        mTextViewFlip = (TextView) view.findViewById(R.id.amsc_settings_flip);
        mTextViewFlash = (TextView) view.findViewById(R.id.amsc_settings_flash);
        mTextViewMagicMode = (TextView) view.findViewById(R.id.amsc_settings_magic_mode);
        mAutoFocusView = (AutoFocusView) view.findViewById(R.id.amsc_autoFocusView);
        mTextViewAlbum = (TextView) view.findViewById(R.id.amsc_btn_album);
        mTextViewAlbum.setVisibility(View.VISIBLE);

        // Labels are set right away, but flash stays unchanged if settings are not ready;
        // onPreviewStartedUi repeats both updates.
        updateFlipText();
        updateFlashText(null);
        updateModeText();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.amsc_capture_button) {
                    onCapturePressed();

                } else if (id == R.id.amsc_settings_flip) {
                    flipCamera();

                } else if (id == R.id.amsc_settings_flash) {
                    changeFlashMode();

                } else if (id == R.id.amsc_settings_magic_mode) {
                    // The toggle switches the activity state through setMagicModeEnabled, then
                    // announces the new mode in a toast.
                    setMagicModeEnabled(!mMagicModeEnabled);
                    String msg = getString(mMagicModeEnabled ? R.string.amsc_automatic_mode : R.string.amsc_manual_mode);
                    showToast(mActivity, msg, Toast.LENGTH_SHORT);
                } else if (id == R.id.amsc_btn_album) {
                    launchGallery();
                }
            }
        };

        mCaptureButton.setOnClickListener(onClickListener);
        mTextViewFlip.setOnClickListener(onClickListener);
        mTextViewFlash.setOnClickListener(onClickListener);
        mTextViewMagicMode.setOnClickListener(onClickListener);
        mTextViewAlbum.setOnClickListener(onClickListener);

        // Long-press test capture is installed only for internal builds that pass test image ids.
        // It cycles through the ids and wraps: with three ids, presses send ids[0], ids[1],
        // ids[2], then ids[0] again.
        final int[] testImageIds = mActivity.getMagicIntent().getTestImageIds();
        if (testImageIds.length > 0 && ReleaseChannel.CURRENT.isInternalBuild()) {
            mCaptureButton.setOnLongClickListener(new View.OnLongClickListener() {
                private int mIndex;

                @Override
                public boolean onLongClick(View v) {
                    int id = testImageIds[mIndex];
                    // Pre-increment, then modulo; the assignment replaces the increment with the
                    // wrapped value, so mIndex stays in 0..length-1.
                    mIndex = ++mIndex % testImageIds.length;
                    onCaptureLongPressed(id);
                    return true;
                }
            });
        }
    }

    private void hideCaptureButton() {
        if (mCaptureButton != null) {
            mCaptureButton.hide();
        } else {
            Logger2.warning("hideCaptureButton - mCaptureButton is null");
        }
    }

    /**
     * Always asks the activity to change state, even when the mode is unchanged. It lands in MAGIC
     * only when canStartMagicMode is true, so enabling magic on the front camera still yields
     * MANUAL. Nothing is written to MagicPref here.
     */
    public void setMagicModeEnabled(boolean magicModeEnabled) {
        mMagicModeEnabled = magicModeEnabled;
        mActivity.changeState(canStartMagicMode() ? State.MAGIC : State.MANUAL);
        updateModeText();
    }

    public boolean canStartMagicMode() {
        return mMagicModeEnabled && mCameraHolder.getFacing() == CameraController.Facing.BACK;
    }

    private final GestureDetector.OnGestureListener mTapOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap first tries to focus. If no focus was requested and the state is MAGIC, the
            // tap reveals the capture button, which auto-hides after 3 s when auto capture can
            // start.
            if (!CameraActionsFragment.this.autoFocus(e.getX(), e.getY()) && mState == State.MAGIC) {
                // show capture button after tapping
                showCaptureButton(true);
            }

            return true;
        }
    };

    private final View.OnTouchListener mPreviewOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Multi-touch in MANUAL or SELFIE goes to zoom; every other event, including
            // multi-touch in other states, goes to the tap detector. Both are created lazily with
            // the activity context. Returning true consumes every event, so the detector receives
            // the full down-to-up sequence it needs to confirm a tap.
            if (event.getPointerCount() > 1 && (mState == State.MANUAL || mState == State.SELFIE)) {
                if (mZoomController == null) {
                    mZoomController = new ZoomController(mActivity);
                }

                mZoomController.processTouchEvent(event);

            } else {
                // don't pinch to zoom in the other states
                if (mTapGestureDetector == null) {
                    mTapGestureDetector = new GestureDetector(mActivity, mTapOnGestureListener);
                }

                mTapGestureDetector.onTouchEvent(event);
            }

            return true;
        }
    };

    private void launchGallery() {
        if (mActivity != null) {
            // Leaves the camera and returns the OPEN_ALBUM result type to the caller.
            mActivity.exit(true, ResultType.OPEN_ALBUM);
        }
    }

    private void setCaptureButtonEnabled(boolean enabled) {
        if (mCaptureButton != null) {
            mCaptureButton.setEnabled(enabled);
        } else {
            Logger2.warning("setCaptureButtonEnabled - mCaptureButton is null");
        }
    }

    /**
     * Forwards focus events to the on-screen focus indicator. A canceled focus is reported to it
     * as a failure, because onFocus passes only the success flag.
     */
    private final CameraAdapter.FocusCallback mFocusTouchCallback = new CameraAdapter.FocusCallback() {
        @Override
        public void onTouch(float x, float y, int width, int height) {
            mAutoFocusView.onTouch(x, y);
        }

        @Override
        public void onFocus(boolean success, boolean canceled) {
            mAutoFocusView.onFocus(success);
        }

        public void onCancelFocus() {
            onFocus(false, true);
        }
    };

    private void showCaptureButton() {
        if (mCaptureButton != null) {
            mCaptureButton.show();
        } else {
            Logger2.warning("showCaptureButton - mCaptureButton is null");
        }
    }

    /**
     * Removing pending hides first stops an older timer from hiding the button just shown. A new
     * 3000 ms hide is scheduled only when autoHide is set and auto capture can start.
     */
    private void showCaptureButton(boolean autoHide) {
        showCaptureButton();
        mHandler.removeCallbacks(mHideCaptureButton);

        // hide again after a delay when auto capture can take over
        if (autoHide && mActivity != null && mActivity.canStartAutoCapture()) {
            mHandler.postDelayed(mHideCaptureButton, 3000);
        }
    }

    private final Runnable mHideCaptureButton = new Runnable() {
        @Override
        public void run() {
            hideCaptureButton();
        }
    };

    /**
     * Placement depends on the device: on tablets the toast sits top-centre, 32dp down; on phones
     * it sits vertically centred on the start side, 64dp in.
     */
    private static void showToast(Context context, String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(context, msg, duration);

        if (RotationUtil.isTablet(context)) {
            int offset = ViewUtil.dpToPixels(context, 32);
            toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, offset);

        } else {
            int horizontalOffset = ViewUtil.dpToPixels(context, 64);
            toast.setGravity(GravityCompat.START | Gravity.CENTER, horizontalOffset, 0);
        }

        toast.show();
    }

    /**
     * A null argument means the current mode is read from settings. The label is visible only when
     * the mode is known and at least two modes are supported, otherwise it is INVISIBLE and still
     * takes layout space. TORCH and ALWAYS_FLASH show on, AUTO and RED_EYE show auto, and all
     * other modes show off.
     */
    private void updateFlashText(CameraSettings.FlashMode flashMode) {
        CameraSettings settings = mCameraHolder.getSettings();
        if (settings == null) {
            return;
        }

        List<CameraSettings.FlashMode> supportedFlashModes = settings.getFlashModes();

        if (flashMode == null) {
            flashMode = settings.getFlashMode();
        }

        // flashMode is reassigned above, so final copies are needed to capture the values in the
        // anonymous Runnable.
        final List<CameraSettings.FlashMode> finalSupportedFlashModes = supportedFlashModes;
        final CameraSettings.FlashMode finalFlashMode = flashMode;

        // Posted to the main-looper handler, so the view is touched on the main thread whichever
        // thread calls this.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finalFlashMode != null && finalSupportedFlashModes != null && finalSupportedFlashModes.size() >= 2) {
                    mTextViewFlash.setVisibility(View.VISIBLE);

                    switch (finalFlashMode) {
                        case TORCH:
                        case ALWAYS_FLASH:
                            mTextViewFlash.setText(R.string.amsc_puck_flash_on);
                            break;

                        case AUTO:
                        case RED_EYE:
                            mTextViewFlash.setText(R.string.amsc_puck_flash_auto);
                            break;

                        default:
                            mTextViewFlash.setText(R.string.amsc_puck_flash_off);
                    }
                } else {
                    mTextViewFlash.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * With fewer than two cameras the flip button goes invisible, with no padding or text, and the
     * flash button takes the edge padding. On tablets it gets left padding. On phones it gets
     * bottom padding and is pinned to the parent bottom, and anchor 0 clears its ABOVE rule.
     */
    private void updateFlipText() {
        if (mCameraHolder.getCameraCount() < 2) {
            mTextViewFlip.setVisibility(View.INVISIBLE);
            mTextViewFlip.setPadding(0, 0, 0, 0);
            mTextViewFlip.setText("");

            int padding = (int) getResources().getDimension(R.dimen.amsc_camera_actions_padding);
            if (RotationUtil.isTablet(getContext())) {
                mTextViewFlash.setPadding(padding, mTextViewFlash.getPaddingTop(), mTextViewFlash.getPaddingRight(),
                        mTextViewFlash.getPaddingBottom());
            } else {
                mTextViewFlash.setPadding(mTextViewFlash.getPaddingLeft(), mTextViewFlash.getPaddingTop(),
                        mTextViewFlash.getPaddingRight(), padding);
                ((RelativeLayout.LayoutParams) mTextViewFlash.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((RelativeLayout.LayoutParams) mTextViewFlash.getLayoutParams()).addRule(RelativeLayout.ABOVE, 0);
            }

        } else {
            mTextViewFlip.setVisibility(View.VISIBLE);
        }
    }

    private void updateModeText() {
        if (mTextViewMagicMode == null) {
            Logger2.info("updateModeText - mTextViewMagicMode is null");
            return;
        }

        // The mode toggle is hidden for the front camera, because canStartMagicMode needs the back
        // camera; a null holder falls through to showing it.
        if (mCameraHolder != null && mCameraHolder.getFacing() == CameraController.Facing.FRONT) {
            mTextViewMagicMode.setVisibility(View.INVISIBLE);

        } else {
            mTextViewMagicMode.setVisibility(View.VISIBLE);
            mTextViewMagicMode.setText(mMagicModeEnabled ? R.string.amsc_puck_mode_auto : R.string.amsc_puck_mode_manual);
        }
    }

    /**
     * Differs only in the inflated layout and inherits all behaviour. The simple layout must
     * therefore contain the same view ids, or the setOnClickListener calls in onViewCreated throw
     * on null views.
     */
    public static class CameraActionsSimpleFragment extends CameraActionsFragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.amsc_fragment_camera_actions_simple, container, false);
        }
    }
}

/*
 * Sets up the magic camera screen on top of BaseMagicCameraActivity. It sizes the tray from the
 * navigation bar heights, then either adds the camera fragments on a fresh start or looks them up
 * by tag after recreation. It also answers the base class's questions about auto capture and the
 * first-launch tray. Auto capture needs device capability, the app setting, a started preview,
 * MAGIC state, no images in processing and room under the note size limit. The first-launch tray
 * is shown when images are cleared and through showFle.
 */
package com.evernote.android.multishotcamera.magic;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.fragment.AutoCaptureFragment;
import com.evernote.android.multishotcamera.magic.fragment.CameraActionsFragment;
import com.evernote.android.multishotcamera.magic.fragment.CameraCaptureFragment;
import com.evernote.android.multishotcamera.magic.fragment.CameraSettingsFragment;
import com.evernote.android.multishotcamera.magic.fragment.CaptureHintFragment;
import com.evernote.android.multishotcamera.magic.fragment.DoneFragment;
import com.evernote.android.multishotcamera.magic.fragment.FleMagicModeFragment;
import com.evernote.android.multishotcamera.magic.fragment.FleTrayFragment;
import com.evernote.android.multishotcamera.magic.fragment.SonyFragment;
import com.evernote.android.multishotcamera.magic.fragment.TrackingFragment;
import com.evernote.android.multishotcamera.magic.fragment.TrayFragment;
import com.evernote.android.multishotcamera.magic.state.AutoCaptureCapable;
import com.evernote.android.multishotcamera.magic.state.State;
import com.evernote.android.multishotcamera.util.ViewUtil;
import com.evernote.shared.base.core.logging.Logger2;

public class MagicCameraActivity extends BaseMagicCameraActivity {

    private int mTrayHeightPort;
    private int mTrayWidthLand;
    private ViewGroup mPreviewContainer;
    private ViewGroup mPreviewContainerTop;
    private ViewGroup mTrayContainer;

    private AutoCaptureFragment mAutoCaptureFragment;
    private CaptureHintFragment mCaptureHintFragment;
    private FleTrayFragment mFleTrayFragment;

    @Override
    public boolean canStartAutoCapture() {
        final boolean isPreviewStarted = isPreviewStarted();
        final boolean isMagicMode = mState == State.MAGIC;
        final boolean isAutoCaptureEnabled = isAutoCaptureEnabled();
        final int processingImageCount = getProcessingImageCount();
        final boolean hasReachedNoteSizeLimit = mStorageHelper.hasReachedNoteSizeLimit();

        final boolean canStart = isPreviewStarted
                && isMagicMode
                && isAutoCaptureEnabled
                && processingImageCount == 0
                && !hasReachedNoteSizeLimit;

        Logger2.log("canStartAutoCapture %b", canStart);
        if (!canStart) {
            Logger2.log("canStartAutoCapture reason, preview started %b, state magic %b, auto capture enabled %b, processing image count %d, reached not size limit %b",
                    isPreviewStarted, isMagicMode, isAutoCaptureEnabled, processingImageCount, hasReachedNoteSizeLimit);
        }

        return canStart;
    }

    @Override
    protected FleMagicModeFragment createFleMagicModeFragment() {
        // The first-launch magic-mode fragment is created only when auto capture is enabled;
        // otherwise the base class receives null.
        return isAutoCaptureEnabled() ? new FleMagicModeFragment() : null;
    }

    @Override
    public AutoCaptureFragment getAutoCaptureFragment() {
        return mAutoCaptureFragment;
    }

    @Override
    public CaptureHintFragment getCaptureHintFragment() {
        return mCaptureHintFragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.amsc_activity_magic_camera;
    }

    @Override
    public int getTrayHeightPort() {
        return mTrayHeightPort;
    }

    @Override
    public int getTrayWidthLand() {
        return mTrayWidthLand;
    }

    @Override
    public boolean isAutoCaptureEnabled() {
        // Both the device check and the user's app setting must allow auto capture.
        return AutoCaptureCapable.isCapable() && mEvernoteAppHelper.isAutoCaptureEnabled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets an opaque black navigation bar in ARGB form.
        getWindow().setNavigationBarColor(0xFF000000);
        mTrayContainer = (ViewGroup) findViewById(R.id.amsc_tray_container);
        mPreviewContainer = (ViewGroup) findViewById(R.id.amsc_preview_container);
        mPreviewContainerTop = (ViewGroup) findViewById(R.id.amsc_preview_container_top);

        final int navHeightPort = ViewUtil.getNavBarHeight(this, true);
        final int navHeightLand = ViewUtil.getNavBarHeight(this, false);
        final int traySizePort = (int) getResources().getDimension(R.dimen.amsc_magic_tray_height);
        // Both tray sizes grow to the larger of the two nav bar heights. For a 100px tray with nav
        // bars of 48 (portrait) and 56 (landscape): height is 100 - 48 + 56 = 108 and width is 100
        // - 56 + 56 = 100. When both bars are equal, both sizes equal the tray dimension.
        mTrayHeightPort = traySizePort - navHeightPort + Math.max(navHeightLand, navHeightPort);
        mTrayWidthLand = traySizePort - navHeightLand + Math.max(navHeightLand, navHeightPort);

        FragmentManager fm = getSupportFragmentManager();
        // On a fresh start all fragments are added in one transaction. Fragments added without a
        // container id have no view. Tags are class simple names so they can be found after
        // recreation; the tray preview fragment uses "ImagePreviewFragment".
        if (savedInstanceState == null) {
            mAutoCaptureFragment = new AutoCaptureFragment();
            setMCameraActionsFragment(new CameraActionsFragment());
            SonyFragment sonyFragment = new SonyFragment();
            mCaptureHintFragment = new CaptureHintFragment();
            DoneFragment doneFragment = new DoneFragment();
            CameraSettingsFragment cameraSettingsFragment = new CameraSettingsFragment();
            setMCameraCaptureFragment(new CameraCaptureFragment());
            TrackingFragment trackingFragment = new TrackingFragment();
            setMImagePreviewFragment(new TrayFragment());
            mFleTrayFragment = new FleTrayFragment();

            fm.beginTransaction()
                    .add(R.id.amsc_preview_container, mAutoCaptureFragment, AutoCaptureFragment.class.getSimpleName())
                    .add(R.id.amsc_preview_container, getMCameraActionsFragment(), CameraActionsFragment.class.getSimpleName())
                    .add(R.id.amsc_preview_container, sonyFragment, SonyFragment.class.getSimpleName())
                    .add(R.id.amsc_preview_container_top, mCaptureHintFragment, CaptureHintFragment.class.getSimpleName())
                    .add(cameraSettingsFragment, CameraSettingsFragment.class.getSimpleName())
                    .add(getMCameraCaptureFragment(), CameraCaptureFragment.class.getSimpleName())
                    .add(trackingFragment, TrackingFragment.class.getSimpleName())
                    .add(R.id.amsc_tray_container, getMImagePreviewFragment(), "ImagePreviewFragment")
                    .add(R.id.amsc_tray_container, mFleTrayFragment, FleTrayFragment.class.getSimpleName())
                    .add(R.id.amsc_fullscreen_container_top, doneFragment, DoneFragment.class.getSimpleName())
                    .commit();
        } else {
            // After recreation the fragment manager has restored the fragments, so only those held
            // in this class's fields are looked up, using the tags from the add calls.
            mAutoCaptureFragment = (AutoCaptureFragment) fm.findFragmentByTag(AutoCaptureFragment.class.getSimpleName());
            mCaptureHintFragment = (CaptureHintFragment) fm.findFragmentByTag(CaptureHintFragment.class.getSimpleName());
            mFleTrayFragment = (FleTrayFragment) fm.findFragmentByTag(FleTrayFragment.class.getSimpleName());
        }
    }

    @Override
    public void onImagesCleared() {
        // Clearing all images brings the first-launch tray back.
        mFleTrayFragment.show();
    }

    @Override
    public boolean showFle(boolean isMagicActivated, boolean forceMode) {
        // With forceMode the mode is chosen directly: TILT when magic is active, CONTRAST
        // otherwise. Without it, the tray fragment picks the mode from mState. Either way the
        // method returns true.
        if (forceMode) {
            mFleTrayFragment.showMode(isMagicActivated ? FleTrayFragment.Mode.TILT : FleTrayFragment.Mode.CONTRAST);
        } else {
            mFleTrayFragment.showModeForState(mState);
        }

        return true;
    }

    @Override
    public TrayFragment getImagePreviewFragment() {
        // The cast relies on onCreate having set a TrayFragment as the image preview fragment.
        return (TrayFragment) super.getImagePreviewFragment();
    }

}

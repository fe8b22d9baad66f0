/*
 * A simpler camera screen built on BaseMagicCameraActivity. On first creation, onCreate adds the
 * actions, settings, capture, tracking, tray and done fragments in one transaction. It hands three
 * of them to the base class through its setters. The remaining overrides turn off features of the
 * fuller camera: there is no capture hint or auto-capture fragment, no first-launch screen and no
 * tray size.
 */
package com.evernote.android.multishotcamera.magic;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.fragment.AutoCaptureFragment;
import com.evernote.android.multishotcamera.magic.fragment.CameraActionsFragment;
import com.evernote.android.multishotcamera.magic.fragment.CameraCaptureFragment;
import com.evernote.android.multishotcamera.magic.fragment.CameraSettingsFragment;
import com.evernote.android.multishotcamera.magic.fragment.CaptureHintFragment;
import com.evernote.android.multishotcamera.magic.fragment.DoneFragment;
import com.evernote.android.multishotcamera.magic.fragment.FleMagicModeFragment;
import com.evernote.android.multishotcamera.magic.fragment.TrackingFragment;
import com.evernote.android.multishotcamera.magic.fragment.TraySimpleFragment;

public class MagicCameraSimpleActivity extends BaseMagicCameraActivity {

    @Override
    protected FleMagicModeFragment createFleMagicModeFragment() {
        return new FleMagicModeFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.amsc_activity_magic_camera_simple;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fm = getSupportFragmentManager();
        // Fragments are added only on a fresh start, because after recreation the fragment manager
        // restores the ones it already holds and adding them again would duplicate them.
        if (savedInstanceState == null) {
            setMCameraActionsFragment(new CameraActionsFragment.CameraActionsSimpleFragment());
            setMCameraCaptureFragment(new CameraCaptureFragment());
            setMImagePreviewFragment(new TraySimpleFragment());

            // The actions, tray and done fragments go into amsc_preview_container in that order.
            // The settings, capture and tracking fragments are added by tag only, with no
            // container, so they get no view slot in this layout.
            fm.beginTransaction()
                    .add(R.id.amsc_preview_container, getMCameraActionsFragment(), "CameraActionsFragment")
                    .add(new CameraSettingsFragment(), "CameraSettingsFragment")
                    .add(getMCameraCaptureFragment(), "CameraCaptureFragment")
                    .add(new TrackingFragment(), "TrackingFragment")
                    .add(R.id.amsc_preview_container, getMImagePreviewFragment(), "ImagePreviewFragment")
                    .add(R.id.amsc_preview_container, new DoneFragment(), "DoneFragment")
                    .commit();
        }
    }

    @Override
    public TraySimpleFragment getImagePreviewFragment() {
        // The cast relies on the preview fragment being the TraySimpleFragment stored in onCreate.
        return (TraySimpleFragment) super.getImagePreviewFragment();
    }

    @Override
    public CaptureHintFragment getCaptureHintFragment() {
        // This screen has neither a capture hint nor an auto-capture fragment, so both getters
        // return null and callers must handle that.
        return null;
    }

    @Override
    public AutoCaptureFragment getAutoCaptureFragment() {
        return null;
    }

    @Override
    public boolean showFle(boolean show, boolean setFolderSelection) {
        // Returning false reports that no first-launch screen was shown, whatever the arguments
        // are.
        return false;
    }

    @Override
    public boolean isAutoCaptureEnabled() {
        return false;
    }

    @Override
    public boolean canStartAutoCapture() {
        return false;
    }

    @Override
    public int getTrayWidthLand() {
        // Both tray sizes are reported as 0 in landscape and portrait alike.
        return 0;
    }

    @Override
    public int getTrayHeightPort() {
        return 0;
    }
}

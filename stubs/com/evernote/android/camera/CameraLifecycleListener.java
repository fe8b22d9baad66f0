// Stand-in for the maker's camera library (not served by any registry): the camera's lifecycle events;
// the ...Ui variants arrive on the main thread.
package com.evernote.android.camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface CameraLifecycleListener {

    void onCameraOpened();

    void onCameraOpenedUi();

    void onCameraPreviewStarted();

    void onCameraPreviewStartedUi();

    void onCameraPreviewStartedExtension();

    void onCameraPreviewStopped();

    void onCameraPreviewStoppedUi();

    void onCameraChangeSettings(@NonNull CameraSettings.ApplyResult settings);

    void onBadStateOccurred(@Nullable CameraError error);

    class Adapter implements CameraLifecycleListener {
        @Override
        public void onCameraOpened() {
        }

        @Override
        public void onCameraOpenedUi() {
        }

        @Override
        public void onCameraPreviewStarted() {
        }

        @Override
        public void onCameraPreviewStartedUi() {
        }

        @Override
        public void onCameraPreviewStartedExtension() {
        }

        @Override
        public void onCameraPreviewStopped() {
        }

        @Override
        public void onCameraPreviewStoppedUi() {
        }

        @Override
        public void onCameraChangeSettings(@NonNull CameraSettings.ApplyResult settings) {
        }

        @Override
        public void onBadStateOccurred(@Nullable CameraError error) {
        }
    }
}

// Stand-in for the maker's camera library (not served by any registry): which camera to open.
package com.evernote.android.camera;

public final class CameraOpenOptions {

    final CameraController.CameraType mCameraType;

    private CameraOpenOptions(CameraController.CameraType cameraType) {
        mCameraType = cameraType;
    }

    public static final class Builder {
        private CameraController.CameraType mCameraType;

        public Builder setCameraType(CameraController.CameraType cameraType) {
            mCameraType = cameraType;
            return this;
        }

        public CameraOpenOptions build() {
            return new CameraOpenOptions(mCameraType);
        }
    }
}

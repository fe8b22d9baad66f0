// Stand-in for the maker's camera library (not served by any registry): why the camera could not be used.
package com.evernote.android.camera;

public enum CameraError {
    NO_CAMERA,
    OPEN_FAILED,
    PREVIEW_FAILED,
    CAPTURE_FAILED
}

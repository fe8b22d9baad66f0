package com.evernote.android.pagecam

/**
 * What the page camera engine is set up for: finding documents live, or transforming a taken image.
 */
enum class CameraMode {
    AUTO,
    TRANSFORM
}

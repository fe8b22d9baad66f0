package com.evernote.android.pagecam

/**
 * What the page camera engine is set up for: finding documents live, or transforming a taken image;
 * [flags] are the engine flags of the mode.
 */
enum class CameraMode(val flags: Int) {
    AUTO(1),
    TRANSFORM(2)
}

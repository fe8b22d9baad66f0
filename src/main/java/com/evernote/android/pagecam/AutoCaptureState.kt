package com.evernote.android.pagecam

/**
 * Where document finding stands for the last frame: nothing found, a page found, or steady enough
 * to take the picture.
 */
enum class AutoCaptureState(val value: Int) {
    SEARCHING(0),
    QUAD_ACQUIRED(1),
    CAPTURE_READY(2);

    companion object {
        @JvmStatic
        fun fromInteger(value: Int): AutoCaptureState = values().firstOrNull { it.value == value } ?: SEARCHING
    }
}

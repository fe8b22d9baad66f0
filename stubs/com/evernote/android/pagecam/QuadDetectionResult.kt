// Stand-in for the maker's document scanning library (not served by any registry): a document outline
// found in a preview frame, with the capture state and the locate flags.
package com.evernote.android.pagecam

class QuadDetectionResult(
    val quad: DetectedQuad,
    val autoCaptureState: AutoCaptureState,
    val interestLevel: Int,
) {
    companion object {
        /** No document found; a new quad each time, as the receiver recycles it. */
        @JvmStatic
        val EMPTY: QuadDetectionResult
            get() = QuadDetectionResult(DetectedQuad.obtain(), AutoCaptureState.SEARCHING, 0)
    }
}

// Stand-in for the maker's document scanning library (not served by any registry): runs detection and
// processing jobs on the native engine, which this build does not ship (see NativeLoader).
package com.evernote.android.pagecam

import io.reactivex.Single

/** Finds the document outline in preview frames. */
interface QuadDetector {
    fun setLoggingEnabled(enabled: Boolean)

    fun findQuad(data: ByteArray, width: Int, height: Int, format: CompressionFormat, forceCpu: Boolean): QuadDetectionResult
}

/** What processing found in a picture. */
interface PageCamResult {
    fun getDocType(): PageCamDocType

    fun getProcessingMode(): Int

    fun getUnit(): Int

    fun getSmartTags(): List<PageCamSmartTag>

    fun getPostIt(): PostItData?

    fun getXml(): String?
}

/** Processes one picture: load it, analyze it, then read the processed image. */
interface PageCamProcessor {
    fun loadImage(data: ByteArray, format: CompressionFormat)

    fun analyze(): PageCamResult

    fun getOutputData(type: ImageType): ByteArray?
}

/** The engine's memory of earlier pictures. */
interface PageCamHistory {
    fun clear()
}

/** A job to run on the engine; without the engine it ends with the value given for that case. */
class PageCamJob<R> internal constructor() {
    private var fallback: R? = null

    fun returnValue(value: R): PageCamJob<R> {
        fallback = value
        return this
    }

    fun execute(): R? = fallback
}

object PageCamManager {

    private fun <R> unavailable(): Single<R> =
        Single.error(IllegalStateException("The native PageCam library is not available"))

    fun <R : Any> runDetection(mode: CameraMode, useGpu: Boolean, job: (QuadDetector) -> R): Single<R> = unavailable()

    fun <R : Any> runPageCam(mode: CameraMode, useGpu: Boolean, job: (PageCamProcessor) -> R): Single<R> = unavailable()

    fun <R> withHistory(mode: CameraMode, useGpu: Boolean, job: (PageCamHistory) -> R): PageCamJob<R> = PageCamJob()
}

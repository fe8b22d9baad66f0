/*
 * Turns a YUV frame into grayscale bytes with a native routine, reusing a buffer inherited from
 * YuvConverter. It throws if the native library is not loaded.
 */
package com.evernote.android.multishotcamera.util

import android.content.Context
import com.evernote.BCTransformExtension
import com.evernote.android.camera.util.YuvConverter
import com.evernote.android.pagecam.NativeLoader

open class MultiShotYuvConverter(context: Context) : YuvConverter(context) {
    /**
     * Uses a scale factor of 1, meaning no downscaling.
     */
    fun convertYuvToGrayscaleFast(yuv: ByteArray, width: Int, height: Int) = convertYuvToGrayscaleFast(yuv, width, height, 1)

    /**
     * The output size is width * height * 4 divided by scaleFactor squared; for example, 100 by 50
     * at scale 2 gives 20000 / 4 = 5000 bytes. The shared buffer is returned, so the next call
     * overwrites it.
     */
    fun convertYuvToGrayscaleFast(yuv: ByteArray, width: Int, height: Int, scaleFactor: Int): ByteArray {
        val length = width * height * 4
        if (mGrayscaleBuffer == null || mGrayscaleBuffer.size != length) {
            mGrayscaleBuffer = ByteArray(length / (scaleFactor * scaleFactor))
        }

        val grayscaleBuffer = mGrayscaleBuffer
        if (!NativeLoader.isLoaded()) {
            throw IllegalStateException("The native library couldn't be loaded")
        }
        BCTransformExtension.convertYuvToGrayscaleN(yuv,
                if (grayscaleBuffer == null || grayscaleBuffer.size != length / (scaleFactor * scaleFactor)) ByteArray(length / (scaleFactor * scaleFactor))
                else grayscaleBuffer,
                width, height, scaleFactor)
        return mGrayscaleBuffer
    }
}

/*
 * Moves images between Android Bitmaps and byte arrays, either compressed or raw RGBA, and applies
 * conversion, flip, rotation and crop to ImageData. Conversion, flip and rotation run inside
 * PageCamManager.execute in TRANSFORM mode. There, processImage feeds the input bytes into the
 * given history according to their type, with a CompressionFormat selecting the operation.
 * getImageData then reads the result back from that same history in the requested output type.
 * Crop does its cutting with Android's own decoders and only goes through the manager when the
 * cropped image must change type.
 */
package com.evernote.android.multishotcamera.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect

import com.evernote.android.bitmap.BitmapCodec
import com.evernote.android.pagecam.ImageType
import com.evernote.android.bitmap.ImageData
import com.evernote.android.pagecam.CompressionFormat
import com.evernote.android.pagecam.CameraMode
import com.evernote.android.pagecam.OutputFormat

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer

import com.evernote.android.pagecam.PageCamManager
import com.evernote.android.pagecam.PageCamHistory

import logging.Logger

object BitmapUtil {

    @JvmField
    val PREFERRED_CONFIG: Bitmap.Config = Bitmap.Config.RGB_565

    /**
     * The bitmap is forced to ARGB_8888 so that its pixels are four bytes each, matching the RGBA
     * byte layout used elsewhere in this object.
     */
    fun fromCompressed(data: ByteArray): Bitmap {
        val bitmapOptions = BitmapFactory.Options()
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        return BitmapFactory.decodeByteArray(data, 0, data.size, bitmapOptions)
    }

    /**
     * The data must hold at least width * height * 4 bytes, so a 2x3 image needs 24. The bytes are
     * copied into the bitmap as they are, with no reordering.
     */
    fun fromRgba(data: ByteArray, width: Int, height: Int): Bitmap {
        val buffer = ByteBuffer.wrap(data)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(buffer)
        return bitmap
    }

    @Throws(IOException::class)
    fun toCompressed(source: Bitmap): ByteArray {
        // Uses JPEG at quality 100 through the two-argument overload.
        return toCompressed(source, Bitmap.CompressFormat.JPEG)
    }

    @Throws(IOException::class)
    fun toCompressed(
        source: Bitmap,
        compressFormat: Bitmap.CompressFormat
    ): ByteArray {
        return toCompressed(source, compressFormat, 100)
    }

    @Throws(IOException::class)
    fun toCompressed(
        source: Bitmap,
        compressFormat: Bitmap.CompressFormat,
        quality: Int
    ): ByteArray {
        val out = ByteArrayOutputStream()
        try {
            // Bitmap.compress reports failure by returning false, which is turned into an
            // IOException here. The stream is closed in the finally block on both paths.
            if (source.compress(compressFormat, quality, out)) {
                return out.toByteArray()
            } else {
                throw IOException("could not compress bitmap")
            }
        } finally {
            IoUtil.close(out)
        }
    }

    private fun processImage(
        history: PageCamHistory,
        image: ImageData,
        compressionFormat: CompressionFormat,
        outType: ImageType
    ): ImageData {
        // PNG input is not handed over as compressed bytes. It is decoded to a Bitmap, converted
        // to RGBA, and then processed with the image's stored width and height. Only JPEG goes
        // through processCompressed.
        when (image.imageType()) {
            ImageType.PNG -> history.processRgba(
                BitmapCodec.toRgba(fromCompressed(image.bytes())),
                image.width(),
                image.height(),
                compressionFormat
            )
            ImageType.JPEG -> history.processCompressed(image.bytes(), compressionFormat)
            ImageType.RGBA -> history.processRgba(
                image.bytes(),
                image.width(),
                image.height(),
                compressionFormat
            )
            else -> throw IllegalStateException("not implemented")
        }
        // The output is read from the same history after processing, so this must follow the when
        // block.
        return getImageData(history, outType)
    }

    private fun getImageData(history: PageCamHistory, outType: ImageType): ImageData {
        return when (outType) {
            ImageType.JPEG -> BitmapCodec.fromCompressed(history.getImage(OutputFormat.JPEG), ImageType.JPEG).build()
            ImageType.PNG -> BitmapCodec.fromCompressed(history.getImage(OutputFormat.PNG), ImageType.PNG).build()
            ImageType.RGBA -> {
                // filled with the width and height of the raw image
                val lengthOut = IntArray(2)
                BitmapCodec.fromRgba(history.getRawImage(OutputFormat.RAW, lengthOut), lengthOut[0], lengthOut[1]).build()
            }
            else -> throw IllegalStateException("not implemented")
        }
    }

    fun compress(image: ImageData): ImageData {
        // The output keeps the input's type.
        return compress(image, image.imageType())
    }

    fun compress(image: ImageData, outType: ImageType): ImageData {
        val manager = PageCamManager.instance

        // NOP requests no geometric change, so this only pushes the image through the history and
        // re-encodes it as outType.
        return manager.execute(CameraMode.TRANSFORM, true) { history ->
            processImage(history, image, CompressionFormat.NOP, outType)
        }.y(image).d()
    }

    fun convertTo(current: ImageData, outType: ImageType): ImageData {
        // When the type already matches, the manager is skipped and the image is rebuilt from its
        // bytes. Compressed types are rebuilt with their type, and RGBA is rebuilt with its width
        // and height.
        if (outType == current.imageType()) {
            return if (outType.isCompressed)
                BitmapCodec.fromCompressed(current.bytes(), current.imageType()).build()
            else
                BitmapCodec
                    .fromRgba(current.bytes(), current.width(), current.height())
                    .build()
        }

        val manager = PageCamManager.instance
        return manager.execute(CameraMode.TRANSFORM, true) { history ->
            processImage(history, current, CompressionFormat.NOP, outType)
        }.H().r().d()
    }

    fun flipImage(current: ImageData, vertical: Boolean): ImageData {
        return flipImage(current, vertical, current.imageType())
    }

    fun flipImage(
        current: ImageData,
        vertical: Boolean,
        outType: ImageType
    ): ImageData {
        val manager = PageCamManager.instance
        return manager.execute(CameraMode.TRANSFORM, true) { history ->
            processImage(
                history, current,
                if (vertical) CompressionFormat.FLIP_VERT else CompressionFormat.FLIP_HORZ,
                outType
            )
        }.y(current).d()
    }

    fun rotateImage(current: ImageData, degreesClockwise: Int): ImageData {
        return rotateImage(current, degreesClockwise, current.imageType())
    }

    fun rotateImage(
        current: ImageData,
        degreesClockwise: Int,
        outType: ImageType
    ): ImageData {
        // With no rotation and the same type, the input instance itself is returned. With no
        // rotation and a different type, the work is only a type conversion.
        if (degreesClockwise == 0 && outType == current.imageType()) {
            return current
        }

        if (degreesClockwise == 0) {
            return convertTo(current, outType)
        }

        val manager = PageCamManager.instance
        return manager.execute(CameraMode.TRANSFORM, true) { h ->
            processImage(h, current, CompressionFormat.fromValue(degreesClockwise), outType)
        }.y(current).d()
    }

    fun crop(image: ImageData, rect: Rect): ImageData {
        return crop(image, rect, image.imageType())
    }

    fun crop(
        image: ImageData,
        rect: Rect,
        format: ImageType
    ): ImageData {
        // For compressed input, only the rect region is decoded, so the full image never has to be
        // decoded.
        if (image.imageType().isCompressed) {
            try {
                val decoder = BitmapRegionDecoder
                    .newInstance(image.bytes(), 0, image.bytes().size, true)
                val compressedImage = try {
                    BitmapCodec.fromBitmap(decoder.decodeRegion(rect, null)).build()
                } finally {
                    // The decoder is recycled in the finally block, so its memory is released even
                    // when decodeRegion throws.
                    decoder.recycle()
                }

                // The type built by BitmapCodec.fromBitmap may differ from format, so convertTo
                // runs only when the two differ.
                if (compressedImage.imageType() == format) {
                    return compressedImage
                } else {
                    return convertTo(compressedImage, format)
                }
            } catch (e: IOException) {
                Logger.instance.log(
                    6,
                    null,
                    e,
                    null
                )
                // On an IOException the error is logged and the uncropped input is returned in its
                // original type, not in format.
                return image
            }

        } else {
            // For raw input, the whole image is decoded and then cut with createBitmap. The rect
            // must lie inside the bitmap: for example, rect (10, 20, 110, 70) yields a 100x50 crop
            // whose top-left corner is at (10, 20).
            val bitmap = image.decode().bitmap()
            val cropped =
                BitmapCodec.fromBitmap(Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()))
                    .build()
            return if (cropped.imageType() == format) {
                cropped
            } else {
                convertTo(cropped, format)
            }
        }
    }
}

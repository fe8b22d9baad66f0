package com.evernote.android.multishotcamera.magic.task

import android.graphics.Bitmap
import android.graphics.Matrix
import com.evernote.android.bitmap.BitmapFormat
import com.evernote.android.bitmap.FileSharingAppAdapter
import com.evernote.android.bitmap.cache.BitmapCache
import com.evernote.android.multishotcamera.magic.image.ImageMode
import com.evernote.android.multishotcamera.magic.image.MagicImage
import com.evernote.android.multishotcamera.magic.image.MagicImageFileHelper
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache
import com.evernote.android.multishotcamera.magic.image.cache.MagicCacheKey
import com.evernote.android.multishotcamera.util.FileUtils
import com.evernote.android.multishotcamera.util.IoUtil
import com.evernote.shared.base.core.logging.Logger2
import java.io.ByteArrayOutputStream
import logging.Logger

/**
 * Rotates the image of its current mode and saves the rotated file to disk.
 */
class RotateImageTask(image: MagicImage, private val mRotation: Int) : MagicImageTask<Boolean>(image.id) {
    private val mCache: BitmapCache<MagicCacheKey, MagicImage>
    private val mMode: ImageMode

    init {
        mMode = image.imageMode!!
        mCache = MagicBitmapCache.instance().cache
    }

    private fun createRotatedBitmap(data: FileSharingAppAdapter): Bitmap {
        val original = data.decoder.getBitmap()
        // rotate
        val matrix = Matrix()
        matrix.postRotate(mRotation.toFloat())

        // Filtering is off, which is enough for rotations by multiples of 90 degrees.
        return Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, false)
    }

    /**
     * Saves the file to disk and returns the compressed data, or null if saving failed.
     *
     * @param transformedBitmap the bitmap to be written, can be manipulated (rotated)
     */
    private fun saveNewFile(transformedBitmap: Bitmap, compressor: BitmapFormat,
            rotation: Int): ByteArray? {
        var transformedData: ByteArray? = null
        val outputStream = ByteArrayOutputStream()
        try {
            val compressFormat = compressor.compressFormat
            // Quality 100 keeps the rotated copy as close as possible to its source.
            transformedBitmap.compress(compressFormat, 100, outputStream)
            transformedData = outputStream.toByteArray()

            val outputFile = getImage(this).fileHelper
                    .createFileIfNecessary(mMode, rotation, compressor.extension)
            FileUtils.writeFile(outputFile, transformedData!!)
            // now write the exif data again
            MagicImageFileHelper.writeExifData(getImage(this), outputFile, compressor, mMode)
        } catch (e: Exception) {
            Logger.log(6, null, e, null)
            // A null result tells execute that nothing usable was saved, so it returns false.
            return null
        } finally {
            IoUtil.close(outputStream)
        }
        return transformedData
    }

    override fun execute(): Boolean {
        val ts = System.currentTimeMillis()

        // check if a file for this rotation exists already
        val fileHelper = getImage(this).fileHelper
        // Each rotation has its own file, so an earlier rotation to the same angle is reused
        // without decoding.
        if (fileHelper.getFileIfExists(mMode, mRotation) != null) {
            Logger2.info("File for %s and rotation %d exists already", mMode, mRotation)
            return true
        }

        // Rotation 0 is always the source, so each rotation is applied to the unrotated image and
        // turns never add up.
        val cacheKey = MagicCacheKey.from(getImage(this), mMode, 0)
        // load the unrotated data
        val screenSizedMagicImage = mCache.getBitmapData(cacheKey,
                true, getImage(this))!!

        // now rotate based on this data
        val transformedBitmap = createRotatedBitmap(screenSizedMagicImage)

        // and write the file to disk. This will return the compressed data
        val newTransformedData = saveNewFile(transformedBitmap,
                screenSizedMagicImage.getFormat(), mRotation)
        if (newTransformedData == null) {
            Logger2.error("Saving the rotated file failed")
            return false
        }
        val timeNeeded = System.currentTimeMillis() - ts
        Logger2.debug("Time needed %d", timeNeeded)


        return true
    }
}

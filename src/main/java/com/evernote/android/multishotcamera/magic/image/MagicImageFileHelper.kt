package com.evernote.android.multishotcamera.magic.image

import android.content.Context
import android.net.Uri
import com.evernote.android.bitmap.BitmapFormat as BitmapType
import com.evernote.android.multishotcamera.ExifData
import com.evernote.android.multishotcamera.util.FileUtils
import logging.Logger
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * helper class to get files for a [MagicImage]
 */
class MagicImageFileHelper internal constructor(
    private val mDir: File,
    time: Long) {

    /**
     * Files are named from the image time, e.g. time 0 in UTC formats as IMG_19700101_000000.000
     * in the JVM's default zone.
     */
    private val mFileName: String
    /**
     * Keyed by mode name plus rotation; entries are never removed, but a cached file that no longer
     * exists is looked up again.
     */
    private val mCachedFiles = HashMap<String, File>()

    init {
        mFileName = StringBuilder("IMG_").append(NAME_FORMAT.format(Date(time))).toString()
    }

    /** get the image file in a folder; only 1 file expected */
    private fun getImageFileInDir(dir: File): File? {
        // Whichever file listFiles yields first is used, and listFiles order is not defined; a
        // null listing (missing dir) gives null.
        val files = dir.listFiles()
        return if (files == null || files.size == 0) null else files[0]
    }

    /** get the directory for the image mode */
    private fun getImageModeDir(imageMode: ImageMode): File {
        return File(mDir, imageMode.toString())
    }

    /** get a cache key for the file cache */
    private fun getKey(imageMode: ImageMode, rotation: Int): String {
        // Mode name and rotation joined without separator, e.g. RAW with 90 gives "RAW90".
        return imageMode.toString() + rotation
    }

    /** get the directory for the rotation */
    private fun getRotationDir(imageMode: ImageMode, rotation: Int): File {
        return File(getImageModeDir(imageMode), rotation.toString())
    }

    /**
     * return the existing file, else a new file object in the rotation directory
     *
     * @param imageMode image mode to generate the file
     * @param rotation rotation of the image
     * @param extension file name extension
     * @return file
     */
    fun createFileIfNecessary(imageMode: ImageMode, rotation: Int, extension: String): File {
        // Reuses any file already in the rotation dir, even if its extension differs from the one
        // asked for.
        val existingFile = getFileIfExists(imageMode, rotation)
        return existingFile
                ?: File(
                    getRotationDir(imageMode, rotation),
                    StringBuilder(mFileName).append(extension).toString())

    }

    internal fun deleteAllFiles() {
        try {
            FileUtils.delete(mDir)
        } catch (e: IOException) {
            Logger.log(6, null, e, null)
        }

    }

    /**
     * delete old files for this mode
     *
     * @param imageMode of the files to delete
     */
    internal fun deleteFiles(imageMode: ImageMode) {
        try {
            FileUtils.delete(getImageModeDir(imageMode))
        } catch (e: IOException) {
            Logger.log(6, null, e, null)
        }

    }

    /**
     * delete all files of this [ImageMode] except the rotation given
     *
     * @param imageMode to delete other rotation files
     * @param skipRotation to not delete this rotation
     */
    internal fun deleteOtherRotations(imageMode: ImageMode, skipRotation: Int) {
        val files = getImageModeDir(imageMode).listFiles()
        if (files != null && files.size > 0) {
            val ignoreRotation = skipRotation.toString()

            for (file in files) {
                // Rotation folders are compared by name, so only the folder named after
                // skipRotation is kept.
                if (file.name != ignoreRotation) {
                    try {
                        FileUtils.delete(file)
                    } catch (e: IOException) {
                        Logger.log(6, null, e, null)
                    }

                }
            }
        }
    }

    /**
     * get a file of the given [ImageMode] if it exists
     *
     * @param image [MagicImage] to get the file
     * @return file of the [ImageMode] or `null`
     */
    fun getFileIfExists(image: MagicImage): File? {
        return getFileIfExists(image.imageMode!!, image.rotation)
    }

    /**
     * get a file of the given [ImageMode] if it exists
     *
     * @param imageMode [ImageMode] to get the file
     * @param rotation rotation of the image
     * @return file of the [ImageMode] or `null`
     */
    fun getFileIfExists(imageMode: ImageMode, rotation: Int): File? {
        val key = getKey(imageMode, rotation)

        var file: File? = mCachedFiles[key]
        if (file == null || !file.exists()) {
            file = getImageFileInDir(getRotationDir(imageMode, rotation))
            if (file != null) {
                // store for the next time
                mCachedFiles[key] = file
            }
        }

        return file
    }

    companion object {
        private val NAME_FORMAT = SimpleDateFormat("yyyyMMdd_HHmmss.SSS", Locale.US)

        @JvmStatic
        fun isMagicUri(context: Context, uri: Uri?): Boolean {
            if (uri == null) {
                return false
            }

            // Compares string prefixes, so any uri string beginning with either magic dir's file
            // uri matches.
            val path = uri.toString() ?: return false

            val cacheDir = Uri.fromFile(File(context.cacheDir, "magic"))
            val filesDir = Uri.fromFile(File(context.filesDir, "magic"))

            return path.startsWith(cacheDir.toString()) || path.startsWith(filesDir.toString())
        }

        /**
         * writes the exif data given by the RAW file to the output file
         *
         * @param image the MagicImage
         * @param file file to write to
         * @param type bitmap type for which to write exif-data into file
         * @param imageMode imageMode of the image currently being processed
         */
        @JvmStatic
        fun writeExifData(image: MagicImage, file: File, type: BitmapType, imageMode: ImageMode) {
            // Exif is only copied from the raw capture into JPEG output; raw itself is never
            // rewritten.
            if (imageMode == ImageMode.RAW || type != BitmapType.JPEG) {
                Logger.log("Could not write exif data, imageMode %s, image type %s", imageMode, type)
                return
            }

            // The raw image is always stored with rotation 0.
            val rawFile = image.fileHelper.getFileIfExists(
                ImageMode.RAW,
                0)
            if (rawFile != null) {
                Logger.log("Wrote exif data %s",
                    ExifData(rawFile).writeExif(file.absolutePath, imageMode))
            } else {
                Logger.log("Could not write exif data, raw file was null")
            }

        }
    }
}

/*
 * Puts each captured image into the system photo gallery when the task runs. On Android Q and
 * later, each image is decoded and re-encoded as PNG into a new MediaStore entry. That entry stays
 * pending while it is written, is published afterwards, and is deleted if writing throws. On older
 * versions, the file is copied into an album folder under the public Pictures directory and
 * registered by its path. getContentValues builds the shared metadata row for both paths.
 */
package com.evernote.android.multishotcamera.magic.task

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.annotation.NonNull

import com.evernote.android.bitmap.BitmapFormat
import com.evernote.android.multishotcamera.magic.image.MagicImageResult
import com.evernote.android.multishotcamera.util.FileUtils
import com.evernote.shared.base.core.logging.Logger2

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.Locale

import lib.android.async.task.QaClickListener

import logging.Logger as LogDispatcher

/**
 * When the list is null or empty, executeTask does nothing.
 */
open class AddToGalleryTask(private val mResults: List<MagicImageResult>?) : QaClickListener() {

    companion object {
        const val DEFAULT_ALBUM_NAME = "Notewise"

        @JvmStatic
        fun getAlbumStorageDir() =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), DEFAULT_ALBUM_NAME)

        private fun getMimeType(@NonNull file: File): String {
            // The extension match ignores case; any other extension, or none at all, is labelled
            // JPEG.
            return if (file.name.lowercase(Locale.US).endsWith(BitmapFormat.PNG.extension)) {
                BitmapFormat.PNG.mimeType
            } else {
                BitmapFormat.JPEG.mimeType
            }
        }

        private fun getContentValues(location: Location?, file: File): ContentValues {
            val time = System.currentTimeMillis()
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(file))
            values.put(MediaStore.Images.Media.DATE_TAKEN, time)
            // DATE_TAKEN is in milliseconds, but these two columns take whole seconds, so 5,432 ms
            // becomes 5.
            values.put(MediaStore.Images.Media.DATE_ADDED, time / 1000)
            values.put(MediaStore.Images.Media.DATE_MODIFIED, time / 1000)
            values.put(MediaStore.Images.Media.ORIENTATION, 0)
            values.put(MediaStore.Images.Media.SIZE, file.length())
            location?.let {
                values.put(MediaStore.Images.Media.LATITUDE, it.latitude)
                values.put(MediaStore.Images.Media.LONGITUDE, it.longitude)
            }

            val albumDir = file.parentFile
            albumDir.toString().lowercase(Locale.US)

            // The bucket shown in the gallery is the parent folder's name in lower case.
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, albumDir.name.lowercase(Locale.US))
            return values
        }

        /**
         * 保存图片, 注册到系统相册
         */
        @JvmStatic
        fun insertImageToMediaStoreForAndroidQ(
            resolver: ContentResolver, location: Location?, file: File
        ): Uri? {
            val contentValues = getContentValues(location, file).apply {
                // While IS_PENDING is 1, the MediaStore hides the entry from other apps until it
                // is cleared below.
                put(MediaStore.Images.Media.IS_PENDING, 1) // 相当于启用独占访问媒体资源
            }
            var uri: Uri? = null
            var outputStream: OutputStream? = null

            try {
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                if (uri != null) {
                    outputStream = resolver.openOutputStream(uri)
                    if (outputStream != null) {
                        // decodeFile returns null for an unreadable image, so the call that
                        // follows throws, which is caught below and deletes the entry. The quality
                        // value is ignored for PNG.
                        BitmapFactory.decodeFile(file.absolutePath)
                            .compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                        outputStream.flush()
                    }
                }

                // 更新 IS_PENDING 为 0, 解除独占
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                // Pending is cleared even when no stream could be opened; an exception before this
                // line removes the entry.
                uri?.let { resolver.update(it, contentValues, null, null) }
            } catch (e: Throwable) {
                Logger2.error(e, "Failed to write MediaStore")
                // runCatching keeps a failed delete from escaping; a null return tells the caller
                // that nothing was added.
                uri?.let { runCatching { resolver.delete(it, null, null) } }
                uri = null
            } finally {
                try {
                    // The stream is closed in every outcome; a failure to close is only printed,
                    // and the returned uri is unchanged.
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            Logger2.debug("uri: $uri")
            return uri
        }
    }

    private fun insertImageToMediaStore(resolver: ContentResolver, location: Location?, file: File) {
        val contentValues = getContentValues(location, file).apply {
            // Before Q, the row points at the copied file through its absolute path instead of
            // receiving streamed bytes.
            put(MediaStore.Images.Media.DATA, file.absolutePath)
        }
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    }


    override fun executeTask() {
        if (mResults.isNullOrEmpty()) {
            return
        }
        val applicationContext = applicationContext
        val resolver = applicationContext.contentResolver

        val albumDir = getAlbumStorageDir()
        // mkdir creates only the last directory level. If it fails, the copy below throws and that
        // image is skipped.
        if (!albumDir.exists()) {
            albumDir.mkdir()
        }
        for (result in mResults) {
            val sourcePath = result.imagePath
            val originFile = File(sourcePath)
            // This path reads the original file directly and makes no album copy; its returned uri
            // is not checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                insertImageToMediaStoreForAndroidQ(resolver, null, originFile)
                continue
            }

            val targetFile = File(albumDir, originFile.name)
            // A file with the same name already in the album is not overwritten, but it is still
            // registered below.
            if (!targetFile.exists()) {
                try {
                    FileUtils.copy(originFile, targetFile)
                } catch (e: IOException) {
                    // priority 6 = error
                    LogDispatcher.instance.log(6, null, e, null)
                    continue
                }
            }

            // Location is always null here, so no coordinates are written.
            val location: Location? = null
            insertImageToMediaStore(resolver, location, targetFile)
        }
    }
}

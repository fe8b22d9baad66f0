package com.evernote.android.collect

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.evernote.android.bitmap.BitmapLoader
import com.evernote.android.collect.image.CollectImageController
import com.evernote.android.collect.image.CollectImageMode
import com.evernote.android.media.processor.MediaProcessor
import com.evernote.android.media.processor.MediaProcessorItem
import com.evernote.android.multishotcamera.util.IoUtil
import com.evernote.android.multishotcamera.util.MathUtil
import logging.Logger as AppLog
import common.util.image.bitmap.TaskTextFormatter
import io.reactivex.Observable
import com.evernote.shared.base.core.logging.Logger2
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Content Provider that gives other components read access to the images collected by Collect.
 * The provider must not be exported.
 */
class CollectContentProvider : ContentProvider() {

    private fun getProcessor(): MediaProcessor? = try {
        // Any failure to reach CollectManager yields null; callers apply !!, so it surfaces as a
        // NullPointerException.
        getCollectManager().mediaProcessor
    } catch (e: Exception) {
        null
    }

    override fun attachInfo(context: Context?, info: ProviderInfo) {
        super.attachInfo(context, info)
        // Refuses to start when the manifest exports the provider.
        if (info.exported) {
            throw SecurityException("Provider must not be exported")
        }
        // baseUri and uriMatcher are companion fields, so this state is shared by every instance;
        // "#" matches digits and "*" any text, e.g. image/12/<mode>/90.
        baseUri = Uri.parse("content://${info.authority}/image")
        uriMatcher.addURI(info.authority, "image/#/*/#", MATCH_IMAGE)
    }

    /**
     * During unit testing will allow the simulation of context setup of this object
     */
    @VisibleForTesting
    internal fun getCollectManager(): CollectManager {
        val context = context
        // Without a context, as before attachInfo in tests, the no-arg getInstance is used, and
        // its failure is rethrown as a NullPointerException.
        return if (context == null) {
            try {
                CollectManager.getInstance()
            } catch (e: Exception) {
                throw NullPointerException()
            }
        } else {
            CollectManager.getInstance(context)
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        // The provider is read-only; all writes throw.
        throw UnsupportedOperationException("No deletes")
    }

    fun getRotatedFile(imageId: Int, file: File, rotation: Int): File {
        // Whole turns such as 0, 360 or -720 return the source file untouched.
        if (rotation % 360 == 0) {
            // rotate by complete circles, return the pristine file.
            AppLog.debug("redundant rotation=" + rotation + " for image" + file)
            return file
        }
        val fileName = file.nameWithoutExtension
        val extension = file.extension
        // The rotated copy sits beside the source, so a file rotated by 90 is stored next to it
        // under the "_90" name; an existing copy is reused, so each angle is rendered once.
        val newFile = File(file.parent, "${fileName}_$rotation.$extension") // image.jpg -> image_90.jpg
        AppLog.debug("rotatedFile=$file")
        if (newFile.exists()) {
            AppLog.debug("already rotated file before ignore")
            return newFile
        }
        AppLog.debug("first time rotating file")
        // get bitmap from cache
        AppLog.debug("rotateImage()::file=" + newFile + ", rotation=" + rotation)

        val imageMetaData = getCollectManager().imageStore.findImage(imageId)
        // A cached bitmap skips decoding the file; it is only looked up when the image store knows
        // this id, and used only at the source's full size (the gallery caches scaled ones).
        val bitmapCache = getCollectManager().bitmapCache
        // A cached bitmap is used only if it has the same width and height as the source; a scaled
        // one would produce a smaller rotated file.
        val cachedBitmap = if (imageMetaData == null) null else bitmapCache.getBitmap(imageMetaData)
            ?.takeIf { bitmapCache.getSourceSize(imageMetaData).let { s -> it.width == s.width && it.height == s.height } }

        // if cached bitmap found, use it to rotate, otherwise, decode from file
        val bitmap = if (cachedBitmap == null) {
            AppLog.debug("Didn't find cached bitmap for image $imageMetaData")
            AppLog.debug("Decoding a new Bitmap from file " + file.absolutePath)
            BitmapFactory.decodeFile(file.absolutePath)
        } else {
            AppLog.debug("Found cached bitmap for image $imageMetaData")
            cachedBitmap
        }
        val bitmapAngle: Float = rotation.toFloat()
        val matrix = Matrix()
        // createBitmap fits the rotated bounds, so a 90 degree turn of a 4000x3000 image gives
        // 3000x4000; filter true smooths non-right angles.
        matrix.postRotate(bitmapAngle)
        val rotatedBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
        )
        var fileOutputStream: FileOutputStream? = null
        var tempFile: File? = null
        try {
            // The copy is written to a unique temporary file and moved into place once complete.
            tempFile = File.createTempFile("${fileName}_rot_$rotation", ".tmp", file.parentFile)
            fileOutputStream = FileOutputStream(tempFile)
            // The bitmap is encoded in the format compressFormatOf picks for the source file.
            fileOutputStream.write(TaskTextFormatter.encode(rotatedBitmap, TaskTextFormatter.compressFormatOf(file), 100))
            fileOutputStream.close()
            // Cleared after a successful close so the finally block does not close it again.
            fileOutputStream = null
            if (!tempFile.renameTo(newFile)) {
                throw IOException("rename to $newFile failed")
            }
        } catch (e: IOException) {
            Logger2.instance.log(6, null, e, null)
            // On any write or rename failure the unrotated source is returned instead.
            return file
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close()
                } catch (e: IOException) {
                    // ignore
                }
            }
            // After a successful rename the temp file no longer exists, so this only removes
            // leftovers from a failure.
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete()
            }
        }
        return newFile
    }

    override fun getType(uri: Uri): String? {
        AppLog.debug("getType %s", uri)
        // Uris that do not match the image pattern get the generic image type.
        val imageUri = ImageUri.parse(uri) ?: return "image/*"

        val processor = getProcessor()!!
        // The processor's lists are flattened into single items and the first with a matching id
        // is taken; blockingFirst returns null if the stream completes without one.
        val item = processor.observeItems().concatMap { ii ->
            Observable.fromIterable(
                ii
            )
        }
            .filter { item: MediaProcessorItem ->
                item.id == imageUri.imageId
            }
            .blockingFirst(null as MediaProcessorItem?)
            ?: throw IllegalArgumentException("Item not found")

        val file = processor.getFile(item, imageUri.mode.processorItemType)

        return try {
            // The type comes from the decoded format of the unrotated file's bytes, not from its
            // extension.
            val reader = BitmapLoader.fromBytes(IoUtil.readStream(FileInputStream(file)))
            val bitmap = reader.load().format

            bitmap.mimeType.also {
                AppLog.debug("getType found %s for %s", it, uri)
            }
        } catch (e: IOException) {
            Logger2.instance.log(6, null, e, null)
            "image/*"
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("No inserts")
    }

    override fun onCreate() = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // The counter only numbers openFile calls in the debug log.
        val currentOpenFileCount = openFileCount.incrementAndGet()
        AppLog.debug("openFile call %d %s", currentOpenFileCount, uri)
        val imageUri = ImageUri.parse(uri) ?: throw FileNotFoundException("wrong uri $uri")
        val processor = getProcessor()!!
        val item = processor.observeItems().concatMap { ii ->
            Observable.fromIterable(
                ii
            )
        }
            .filter { item: MediaProcessorItem ->
                item.id == imageUri.imageId
            }
            .blockingFirst(null as MediaProcessorItem?) ?: throw FileNotFoundException("Item not found")

        // An empty anonymous TypeToken fixes PipeWriter's type argument as MediaProcessorItem.
        val typeToken: TypeToken<MediaProcessorItem> = object : TypeToken<MediaProcessorItem> {}

        // copy the file to the pipe, process it in the bg thread
        try {
            // A reliable pipe lets the writer end with closeWithError, so the reader sees a
            // failure rather than a short file; pipe[1] goes to the writer thread and the call
            // returns without waiting for the copy.
            val pipe = ParcelFileDescriptor.createReliablePipe()
            pipeExecutor.execute(PipeWriter<MediaProcessorItem?>(typeToken, pipe, uri, item))

            // gives us the parcelFileDescriptor that gets read by the client
            //   (the client calls getContentResolver().openFileDescriptor(uri))
            // the input version gets sent back to the client
            return pipe[0]
        } catch (e: IOException) {
            throw FileNotFoundException("failure making pipe")
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        AppLog.debug("query %s", uri)
        val imageUri = ImageUri.parse(uri) ?: throw IllegalArgumentException("wrong uri $uri")
        // The projection must be exactly one column, DISPLAY_NAME.
        if (projection == null || projection.size != 1 || projection[0] != MediaStore.MediaColumns.DISPLAY_NAME) {
            throw IllegalArgumentException("Only query allowed: MediaStore.MediaColumns.DISPLAY_NAME")
        }

        val processor = getProcessor()!!
        val item = processor.observeItems().concatMap { ii ->
            Observable.fromIterable(
                ii
            )
        }
            .filter { item: MediaProcessorItem ->
                item.id == imageUri.imageId
            }
            .blockingFirst(null as MediaProcessorItem?) ?: throw IllegalArgumentException("Item not found")

        val file = processor.getFile(item, imageUri.mode.processorItemType)
        // Resolving the name calls getRotatedFile, so a query also creates the rotated copy and
        // reports the same name that openFile streams.
        val filename = getRotatedFile(imageUri.imageId, file, imageUri.rotation).name
        val finalFileName = if (TextUtils.isEmpty(filename)) {
            // Fallback display name built from the uri fields, e.g. id 12 and rotation 90 give
            // "12_<mode>_90".
            imageUri.imageId.toString() + "_" + imageUri.mode.toString() + "_" + imageUri.rotation.toString()
        } else {
            filename
        }
        val cursor = MatrixCursor(arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), 1)
        cursor.addRow(arrayOf<Any>(finalFileName))
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("No updates")
    }

    /**
     * Holds the three numeric and enum fields decoded from an image uri.
     */
    internal class ImageUri private constructor(val imageId: Int, val mode: CollectImageMode, val rotation: Int) {
        companion object {
            fun parse(uri: Uri): ImageUri? {
                // Non-image uris give null; a mode segment that is not a CollectImageMode constant
                // makes valueOf throw IllegalArgumentException.
                val match = uriMatcher.match(uri)
                if (match != MATCH_IMAGE) {
                    return null
                }
                // Segment 0 is "image"; segments 1 to 3 are id, mode and rotation.
                val p = uri.pathSegments
                return ImageUri(
                    Integer.parseInt(p[1]),
                    CollectImageMode.valueOf(p[2]),
                    Integer.valueOf(p[3])
                )
            }
        }
    }

    /**
     * Marker interface with no members, used only as PipeWriter's type argument.
     */
    internal interface TypeToken<T>

    /** Writes the file of [item] into the pipe's write end, rotated as the uri asks, then closes it. */
    private inner class PipeWriter<T>(
        private val token: TypeToken<out T>,
        private val pipe: Array<ParcelFileDescriptor>,
        private val uri: Uri,
        private val item: T
    ) : Runnable {
        override fun run() {
            // use closes the write end in every case, which tells the reader the stream has ended.
            ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]).use { out ->
                try {
                    val imageUri = ImageUri.parse(uri) ?: throw FileNotFoundException("wrong uri $uri")
                    // The item is cast back because the class is generic in T.
                    val file = getProcessor()!!.getFile(item as MediaProcessorItem, imageUri.mode.processorItemType)
                    FileInputStream(getRotatedFile(imageUri.imageId, file, imageUri.rotation)).use { it.copyTo(out) }
                } catch (e: Exception) {
                    AppLog.e(e, "writing $uri failed")
                    try {
                        // Marks the pipe as failed so the reading client gets an error instead of
                        // a truncated image.
                        pipe[1].closeWithError("writing $uri failed")
                    } catch (ignored: IOException) {
                        // ignore
                    }
                }
            }
        }
    }

    companion object {
        private const val MATCH_IMAGE = 1

        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        private var baseUri: Uri? = null

        /**
         * A cached pool creates a thread per concurrent openFile, reuses idle ones, and gives each
         * a numbered name, non-daemon status and normal priority.
         */
        private val pipeExecutor = Executors.newCachedThreadPool(object : ThreadFactory {
            private val threadCount = AtomicInteger()

            override fun newThread(runnable: Runnable): Thread {
                val t = Thread(runnable, "CollectContentProviderPool-" + threadCount.incrementAndGet())
                if (t.isDaemon) t.isDaemon = false
                if (t.priority != Thread.NORM_PRIORITY) {
                    t.priority = Thread.NORM_PRIORITY
                }
                return t
            }
        })

        private val openFileCount = AtomicInteger()

        @JvmStatic
        fun buildImageUri(controller: CollectImageController): Uri {
            // Builds the uri form that ImageUri.parse accepts; baseUri!! throws until attachInfo
            // has run.
            return baseUri!!.buildUpon()
                .appendPath(controller.id.toString())
                .appendPath(controller.mode.toString())
                .appendPath(MathUtil.normalizeAngleDegree(controller.rotation).toString())
                .build()
        }
    }
}

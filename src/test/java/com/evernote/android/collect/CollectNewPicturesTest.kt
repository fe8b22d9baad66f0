package com.evernote.android.collect

import android.app.Application
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.evernote.android.collect.gallery.CollectGalleryActivity
import com.evernote.android.media.processor.MediaProcessorDecision
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.ClosingParcelFileDescriptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * The camera announces a new picture: the manifest's CollectImageUriReceiver hands it to collect, whose
 * foreground service reads the new images of the media store into collect's image store and says so in a
 * notification.
 */
@RunWith(AndroidHost::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ClosingParcelFileDescriptor::class])
class CollectNewPicturesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The device's media store: two pictures, the second a screenshot, or none when [empty]; each reads as [photo]. */
    class MediaStoreHere : ContentProvider() {
        companion object {
            var photo: File? = null
            var empty = false
        }

        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
            val rows = if (empty) emptyList() else listOf(arrayOf<Any>(11L, "IMG_11.jpg", 100L), arrayOf<Any>(12L, "Screenshot_12.png", 200L))
            val id = uri.lastPathSegment?.toLongOrNull()
            return MatrixCursor(projection).apply { rows.filter { id == null || it[0] == id }.forEach { addRow(it) } }
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** Collect's manager lives as long as the process; each test is a new process. */
    @Before
    fun startProcess() {
        CollectManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
        MediaStoreHere.empty = false
    }

    /** Announces picture 11 as the camera does, then runs the collect job that the receiver started. */
    private fun takePicture(): CollectManager {
        Robolectric.setupContentProvider(MediaStoreHere::class.java, MediaStore.AUTHORITY)
        val picture = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "11")
        val newPicture = Intent("android.hardware.action.NEW_PICTURE").setDataAndType(picture, "image/jpeg").setPackage(app.packageName)
        // The manifest names the receiver; Robolectric's registered copy of its filter drops the mime type, so it is
        // handed the broadcast here as Android would.
        val receiver = app.packageManager.queryBroadcastReceivers(newPicture, 0).single().activityInfo.name
        (Class.forName(receiver).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, newPicture)
        val job = shadowOf(app).nextStartedService
        assertEquals(CollectImagesForegroundService::class.java.name, job.component!!.className)
        Robolectric.buildService(CollectImagesForegroundService::class.java, job).create().startCommand(0, 1)
        ShadowLooper.getAllLoopers().filter { it.thread.name.contains("CollectImagesForegroundService") }.forEach { shadowOf(it).idle() }
        return CollectManager.getInstance()
    }

    private fun notificationTitle() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .map { it.extras.getString("android.title") }

    @Test
    fun aNewPictureCollectsTheNewImagesOfTheMediaStore() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

        val manager = takePicture()

        assertEquals(listOf(11 to false, 12 to true), manager.imageStore.images.map { it.id to it.isScreenshot })
        assertEquals(listOf("2 new photos collected"), notificationTitle())
        assertEquals(0, manager.settings().pendingCount())
        assertEquals(-1, manager.settings().runningJobId())
    }

    @Test
    fun aMediaStoreWithNoNewImagesSaysSoInTheNotification() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        MediaStoreHere.empty = true

        val manager = takePicture()

        assertEquals(emptyList<Int>(), manager.imageStore.images.map { it.id })
        assertEquals(listOf("No new photos to collect"), notificationTitle())
    }

    @Test
    fun withoutTheStoragePermissionOnlyThePictureHandedOverIsCollected() {
        val manager = takePicture()

        assertEquals(listOf(11), manager.imageStore.images.map { it.id })
        assertEquals(listOf("1 new photo collected"), notificationTitle())
    }

    @Test
    fun aJobLeftRunningByACrashIsGivenUpAndNothingIsCollected() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        CollectSettings(app).setRunningJobId(5)

        val manager = takePicture()

        assertEquals(emptyList<Int>(), manager.imageStore.images.map { it.id })
        assertEquals(-1, manager.settings().runningJobId())
    }

    @Test
    fun tappingTheNotificationOpensTheCollectedImagesForReview() {
        takePicture()

        val review = shadowOf(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().contentIntent).savedIntent
        (Class.forName(review.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, review)

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(CollectGalleryActivity::class.java.name, opened.component!!.className)
        assertEquals("notification", opened.getStringExtra("EXTRA_ENTRY_SOURCE"))
    }

    @Test
    fun savingFromTheNotificationKeepsTheImagesAndTakesThemOffReview() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE")
        val manager = takePicture()

        val save = shadowOf(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().actions[0].actionIntent).savedIntent
        (Class.forName(save.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, save)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        val end = System.currentTimeMillis() + 5000
        while (manager.imageStore.images.isNotEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)

        assertEquals(emptyList<Int>(), manager.imageStore.images.map { it.id })
        assertEquals(listOf(11, 12), listOf(11, 12).map { manager.imageStore.findImage(it)!! }.filter { it.decision == MediaProcessorDecision.SAVED }.map { it.id })
    }

    @Test
    fun theProviderHandsOutACollectedImageUnderItsName() {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        MediaStoreHere.photo = File(app.cacheDir, "taken.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        val image = takePicture().imageStore.findImage(11)!!
        // Turned images are drawn anew, which this host's BitmapFactory can't do from a file (no --add-opens java.io).
        val uri = CollectContentProvider.buildImageUri(image)

        val name = app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }
        val stream = app.contentResolver.openInputStream(uri)!!
        // Robolectric's pipe is a file: it reads whole once the provider's writer thread is back in its pool.
        Thread.getAllStackTraces().keys.filter { it.name.startsWith("CollectContentProviderPool") }
            .forEach { while (it.state == Thread.State.NEW || it.state == Thread.State.RUNNABLE) Thread.sleep(10) }
        val handedOut = stream.use { it.readBytes() }.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

        assertEquals("11.jpg", name)
        assertEquals(40 to 30, handedOut.width to handedOut.height)
    }
}

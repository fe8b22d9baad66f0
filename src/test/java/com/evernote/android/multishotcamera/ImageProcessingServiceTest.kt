package com.evernote.android.multishotcamera

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.IBinder
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The camera hands a taken photo to the image processing service, which saves it turned and cropped as asked. */
@RunWith(AndroidHost::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageProcessingServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val saved = File(app.cacheDir, "saved.jpg")

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    /** Binds the service as the camera does (Android creates it and hands over its binder) and takes its interface. */
    private fun bind(): IImageProcessingService {
        val intent = Intent(app, ImageProcessingService::class.java)
        val binder = Robolectric.buildService(ImageProcessingService::class.java, intent).create().get().onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindService(intent.component, binder)
        var service: IImageProcessingService? = null
        app.bindService(intent, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, bound: IBinder) {
                service = IImageProcessingService.Stub.asInterface(bound)
            }
            override fun onServiceDisconnected(name: ComponentName) {}
        }, Context.BIND_AUTO_CREATE)
        shadowOf(Looper.getMainLooper()).idle()
        return service!!
    }

    /** A 40x30 photo, red on its left half and blue on its right. */
    private fun photo(): Uri {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLUE)
        canvas.drawRect(0f, 0f, 20f, 30f, Paint().apply { color = Color.RED })
        val file = File(app.cacheDir, "taken.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun isRed(pixel: Int) = Color.red(pixel) > 200 && Color.blue(pixel) < 60
    private fun isBlue(pixel: Int) = Color.blue(pixel) > 200 && Color.red(pixel) < 60

    @Test
    fun savesThePhotoCroppedToTheCenterSquareAndTurnedClockwise() {
        val done = bind().savePhotoNative(photo().toString(), saved.path, 90, false, true)

        assertTrue(done)
        val result = saved.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(30, result.width)
        assertEquals(30, result.height)
        // Turned clockwise, the photo's left (red) half is now on top.
        assertTrue(isRed(result.getPixel(15, 3)))
        assertTrue(isBlue(result.getPixel(15, 26)))
    }

    @Test
    fun aPhotoThatCannotBeReadIsReportedAndNothingIsSaved() {
        val missing = Uri.fromFile(File(app.cacheDir, "gone.jpg")).toString()

        assertFalse(bind().savePhotoNative(missing, saved.path, 90, false, true))
        assertFalse(saved.exists())
    }
}

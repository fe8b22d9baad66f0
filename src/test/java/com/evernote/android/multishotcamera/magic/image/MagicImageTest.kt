/*
 * Checks that editing a captured gallery image changes it only when the edit is applied. capture
 * encodes a new 40 by 30 bitmap as JPEG at quality 90 and passes the bytes to a fresh image
 * container. The test then reads the rotation before and after apply.
 */
package com.evernote.android.multishotcamera.magic.image

import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

/** A captured image of the camera's gallery is changed only by the edits that are applied. */
@RunWith(AndroidHost::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MagicImageTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun endProcess() {
        // Stops the global Koin context after each test, so no context from this test is left
        // running.
        org.koin.core.context.stopKoin()
    }

    private fun capture(): MagicImage {
        val photo = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return MagicImageContainer.create(app).createNewImage(photo.toByteArray())
    }

    @Test
    fun aRotationThatIsNotAppliedLeavesTheImageAsItWas() {
        val image = capture()

        // The editor returned here is dropped without apply, so the image's rotation must still
        // read 0.
        image.edit().setRotation(90)

        assertEquals(0, image.rotation)
        // A second editor with the same rotation is applied, and the image it returns reports 90.
        assertEquals(90, image.edit().setRotation(90).apply().rotation)
    }
}

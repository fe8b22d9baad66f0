/*
 * Two checks of the markup code. One opens ImageMarkupActivity on a PNG written to the cache
 * directory and waits for its loading view to go. The other needs no activity: it parses a small
 * JSON document directly with SkitchDomDocumentParser and checks that an arrow vector in the
 * annotation layer keeps its red stroke. Each test signs in an account first, and Koin is stopped
 * afterwards.
 */
package com.evernote.ui.markup

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.evernote.skitchkit.models.SkitchDomArrowImpl
import com.evernote.skitchkit.models.parsing.SkitchDomDocumentParser
import com.evernote.skitchkit.views.SkitchSingleDocumentView
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.io.StringReader

/** The image markup screen: it opens on a picture, loads it as a markup document and shows it. */
@RunWith(AndroidHost::class)
class ImageMarkupActivityTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    @Test
    fun opensAPictureAsADocument() {
        val context = AppGlobals.appContext
        val picture = File(context.cacheDir, "markup-test.png")
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        // A solid red 40x30 bitmap saved as PNG gives the activity a real picture to decode.
        FileOutputStream(picture).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Only a location for the EXTRA_OUTPUT extra; the test never reads this file.
        val output = File(context.cacheDir, "markup-out.png")

        val intent = Intent(context, ImageMarkupActivity::class.java)
            .setData(Uri.fromFile(picture))
            .putExtra("com.evernote.skitch.EXTRA_OUTPUT", Uri.fromFile(output))
        val activity = Robolectric.buildActivity(ImageMarkupActivity::class.java, intent).setup().get()

        assertNotNull(activity.findViewById<SkitchSingleDocumentView>(R.id.skitch_view))

        // the document loads in the background; the loading view goes once it is shown
        val loading = activity.findViewById<View>(R.id.loading)
        // Waits up to ten seconds, sleeping 50 ms and running main-looper work each round, then
        // asserts on whatever state it has reached.
        val deadline = System.currentTimeMillis() + 10_000
        while (loading.visibility != View.GONE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(View.GONE, loading.visibility)
    }

    @Test
    fun aSavedArrowKeepsItsStrokeColor() {
        // Channels run 0 to 255 and alpha is a fraction, so red 255 with alpha 1.0 must come out
        // as Color.RED, which is opaque 0xFFFF0000.
        val json = """{"type":"Document","children":[{"type":"Layer","layerId":"__annotation__","children":[
            {"type":"Vector","strokeColor":{"red":255,"green":0,"blue":0,"alpha":1.0},"extension":{"type":"Arrow"}}]}]}"""
        val document = SkitchDomDocumentParser().parse(StringReader(json))

        // Relies on annotationLayer returning the layer whose layerId is __annotation__; the cast
        // fails if the Arrow extension does not produce SkitchDomArrowImpl.
        val arrow = document.annotationLayer.children[0] as SkitchDomArrowImpl
        assertEquals(Color.RED, arrow.strokeColor?.argb())
    }
}

/*
 * Checks that the markup tool menu offers the pixelate tool dot again after its state changes from
 * an editor state with no document to one whose document holds a bitmap. Once the menu is
 * expanded, the dot must be visible.
 */
package com.evernote.skitchkit.views.menu

import android.app.Application
import android.graphics.Bitmap
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.evernote.skitchkit.models.SkitchDomBitmapImpl
import com.evernote.skitchkit.models.SkitchDomDocumentImpl
import com.evernote.skitchkit.views.state.EditorState
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The markup editor's tool menu: the tool dots it offers for the document being marked up. */
@RunWith(AndroidHost::class)
@Config(application = Application::class)
class ToolCanvasConfigCollapsibleContainerTest {
    @Test
    fun thePixelateToolIsOfferedAgainForADocumentWithAPictureAfterOneWithout() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val menu = ToolCanvasConfigCollapsibleContainer(context)
        // The first state has no document set, which is the case that comes before the picture.
        menu.setViewState(EditorState(context))

        val picture = SkitchDomDocumentImpl(40, 30)
        // The 40 by 30 bitmap matches the document's size; having a bitmap in the document is what
        // makes it a document with a picture here.
        picture.add(SkitchDomBitmapImpl(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
        menu.setViewState(EditorState(context).apply { document = picture })
        menu.expand()

        assertEquals(View.VISIBLE, menu.expansionView.findViewById<View>(R.id.pixelate_tool_dot).visibility)
    }
}

/*
 * Lays out and draws a newly made, enabled mode picker on an offscreen bitmap. It then checks that
 * its text color afterwards is the starting color at full opacity.
 */
package com.evernote.android.multishotcamera.magic.ui

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The camera gallery's mode picker is drawn gray only while it is disabled. */
@RunWith(AndroidHost::class)
class SpinnerImitationTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun aNewEnabledPickerDrawsItsLabelInItsTextColor() {
        // WRAP_CONTENT params are set so the picker can be measured without a parent.
        val picker = SpinnerImitation(app).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
        val color = picker.currentTextColor

        // UNSPECIFIED used as a whole spec means mode unspecified with size 0, so the picker takes
        // its own natural size.
        picker.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        picker.layout(0, 0, picker.measuredWidth, picker.measuredHeight)
        // This draw is the step whose effect on the text color is checked.
        picker.draw(Canvas(Bitmap.createBitmap(picker.measuredWidth, picker.measuredHeight, Bitmap.Config.ARGB_8888)))

        // Color.rgb forces alpha to 255, so a starting color of 0x80FF0000 must read 0xFFFF0000
        // after drawing for this to pass.
        assertEquals(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)), picker.currentTextColor)
    }
}

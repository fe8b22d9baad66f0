/*
 * Shows the middle tab's dialog fragment from a fragment activity on a 400dp by 700dp screen and
 * checks its window. The dialog must be showing, centred, and exactly as wide in pixels as the
 * shorter side of the display.
 */
package com.obnevio.middleTab

import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The middle tab's dialog opens centred, as wide as the screen's shorter side. */
@RunWith(AndroidHost::class)
class MiddleTabDialogTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    /**
     * On this portrait qualifier the shorter side is the width, so minOf picks
     * displayMetrics.widthPixels as the expected window width.
     */
    @Test
    @Config(qualifiers = "w400dp-h700dp")
    fun opensCentredOnTheShorterSide() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = MiddleTabDialog()
        dialog.show(activity.supportFragmentManager, "middle_tab")
        // DialogFragment.show commits a fragment transaction, and idling the main looper runs it
        // so the dialog and its window exist before the asserts.
        ShadowLooper.idleMainLooper()

        assertTrue(dialog.dialog!!.isShowing)
        val dm = activity.resources.displayMetrics
        val attributes = dialog.dialog!!.window!!.attributes
        assertEquals(minOf(dm.widthPixels, dm.heightPixels), attributes.width)
        assertEquals(Gravity.CENTER, attributes.gravity)
    }
}

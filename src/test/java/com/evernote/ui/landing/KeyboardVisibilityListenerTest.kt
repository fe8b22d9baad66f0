/*
 * Builds a FrameLayout laid out at 1000x2000 whose visible display frame the test controls, and
 * calls KeyboardVisibilityListener.onGlobalLayout directly after each change. The flag must be
 * false at full height, true when the visible bottom drops to 1200, and false again back at 2000.
 */
package com.evernote.ui.landing

import android.graphics.Rect
import android.widget.FrameLayout
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The sign-up page's keyboard flag as the soft keyboard opens over the bottom of a 2000px screen and closes. */
@RunWith(AndroidHost::class)
class KeyboardVisibilityListenerTest {

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun theFlagIsSetWhileTheKeyboardHidesTheBottomOfTheScreen() {
        // The override below captures this variable, so changing it between calls mimics the
        // keyboard opening and closing.
        var visibleBottom = 2000
        val root = object : FrameLayout(AppGlobals.appContext) {
            override fun getWindowVisibleDisplayFrame(outRect: Rect) {
                outRect.set(0, 0, 1000, visibleBottom)
            }
        }
        root.layout(0, 0, 1000, 2000)
        val listener = KeyboardVisibilityListener(root)

        listener.onGlobalLayout()
        assertFalse(listener.keyboardOpen)
        visibleBottom = 1200
        listener.onGlobalLayout()
        assertTrue(listener.keyboardOpen)
        visibleBottom = 2000
        listener.onGlobalLayout()
        assertFalse(listener.keyboardOpen)
    }
}

/*
 * Shows a VersionDetailBottomDialog with empty callbacks in a plain FragmentActivity, recreates
 * the activity, and checks that the fragment manager restored the sheet under the same tag with
 * its dialog showing.
 */
package com.evernote.ui.note.history

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The version actions sheet stays open when its screen is turned. */
@RunWith(AndroidHost::class)
class VersionDetailBottomDialogTest {
    @After
    fun end() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun theSheetIsShownAgainAfterTheScreenTurns() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        VersionDetailBottomDialog(object : VersionDetailBottomDialog.Callback {
            override fun onRestore() {}
            override fun onSave() {}
        }).show(screen.get().supportFragmentManager, "")
        shadowOf(Looper.getMainLooper()).idle()

        // Recreation destroys the activity and builds a new one from saved state, so the sheet
        // must come back through restoration, not a second show call.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = screen.get().supportFragmentManager.findFragmentByTag("") as VersionDetailBottomDialog
        assertTrue(sheet.dialog!!.isShowing)
    }
}

/*
 * Runs NewPhoneMainActivity for a signed-in account and follows the fragment under the
 * EVERNOTE_MAIN_FRAGMENT tag through a new intent and a back key press. The back stack count shows
 * the picked screen is pushed on top of the note list and popped by back.
 */
package com.evernote.ui.phone

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import com.evernote.ui.NoteListFragment
import com.evernote.ui.notebook.NotebookFragment
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The phone main screen: it opens on the note list, a drawer pick shows its screen, and back returns to the list. */
@RunWith(AndroidHost::class)
class NewPhoneMainActivityTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun opensOnTheNoteListAndBackReturnsFromAPickedScreen() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)

        val controller = Robolectric.buildActivity(NewPhoneMainActivity::class.java).setup()
        val activity = controller.get()
        // Looked up again on each call, because the fragment under the tag changes as screens are
        // swapped.
        fun main() = activity.supportFragmentManager.findFragmentByTag("EVERNOTE_MAIN_FRAGMENT")
        assertTrue(main() is NoteListFragment)

        // The drawer's notebooks entry (75) as it reaches the screen.
        controller.newIntent(Intent().putExtra("FRAGMENT_ID", 75))
        // The swap triggered by the new intent is posted, so the looper must run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main() is NotebookFragment)
        // One back stack entry means the list is kept below the notebook screen.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)

        // A true return means the activity consumed the back key instead of finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main() is NoteListFragment)
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        // Runs the rest of the lifecycle so the activity is destroyed before the @After stops
        // Koin.
        controller.pause().stop().destroy()
    }
}

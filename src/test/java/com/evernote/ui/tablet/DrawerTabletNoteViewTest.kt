/*
 * Starts DrawerTabletNoteViewActivity on a 1280 by 800 dp landscape configuration for a signed-in
 * account and note guid note-1, then inspects the left container. A note intent is then passed
 * directly to handleFragmentAction. The test checks that the intent reaches the main fragment and
 * does not start a new activity.
 */
package com.evernote.ui.tablet

import android.content.Intent
import android.os.Looper
import android.view.View
import com.evernote.ui.NoteListFragment
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.evernote.ui.search.SearchResultsListFragment
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The tablet note screen in landscape: the note list beside the note; a note tapped in it opens in the note pane. */
@RunWith(AndroidHost::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class DrawerTabletNoteViewTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun listsNotesBesideTheNoteAndOpensATappedNoteInItsPane() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
        val context = AppGlobals.appContext
        // putAccountInIntent adds the account to the intent, and GUID selects note-1, which has no
        // row in the database.
        val intent = accounts.putAccountInIntent(Intent(context, DrawerTabletNoteViewActivity::class.java), account)
            .putExtra("GUID", "note-1")
        val controller = Robolectric.buildActivity(DrawerTabletNoteViewActivity::class.java, intent).setup()
        val activity = controller.get()
        // Lets posted fragment work finish before the containers are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.left_fragment_container).visibility)
        val list = activity.supportFragmentManager.findFragmentById(R.id.left_fragment_container)
        // The list must be a NoteListFragment, but not of the SearchResultsListFragment kind.
        assertTrue(list is NoteListFragment && list !is SearchResultsListFragment)

        // The intent targets whichever note activity PhoneNoteActivityResolver picks, the same one
        // a list tap would launch on the phone.
        val note = Intent(context, PhoneNoteActivityResolver.getNoteActivityClass()).putExtra("GUID", "note-2")
        activity.handleFragmentAction(list, note, -1, null)
        // No activity was started, so the tablet screen kept the intent for itself.
        assertNull(shadowOf(activity).nextStartedActivity)
        // assertSame requires the very intent object passed in to reach the note pane's fragment.
        assertSame(note, activity.mainFragment.launchIntent)
        controller.pause().stop().destroy()
    }
}

/*
 * Signs in an account, inserts a business notebook row straight into its database, and hosts
 * ShortcutListFragment in a plain fragment activity. It then feeds the fragment one notebook
 * shortcut for that guid. Next it selects the row in edit mode and presses the share button. The
 * started share activity must carry EXTRA_IS_BUSINESS true, and the row's business_id of 5 is the
 * only business data the test supplies.
 */
package com.obnevio.shortcut

import android.os.Looper
import android.view.View
import com.evernote.android.room.types.ShortcutType
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The shortcut list of a signed-in account. */
@RunWith(AndroidHost::class)
class ShortcutListFragmentTest {
    /** ShortcutListActivity's own layout has no fragment container: the default fragment shell shows the list. */
    class Host : EvernoteFragmentActivity() {
        override fun createFragment(): EvernoteFragment = ShortcutListFragment()
    }

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun sharingABusinessNotebookWithNoNotesSendsItAsABusinessNotebook() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
        // The row is written through SQL before the screen starts, so the notebook is already
        // stored when the fragment looks up lb1.
        account.databaseHelper().writableDatabase.execSQL(
            "INSERT INTO remote_notebooks (guid, share_name, usn, uploaded, sync_mode, remote_source, business_id)" +
            " VALUES ('lb1', 'Team', 1, 1, 0, 0, 5)")
        val screen = Robolectric.buildActivity(Host::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test unless exactly one ShortcutListFragment is attached.
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<ShortcutListFragment>().single()
        fragment.setItems(arrayListOf(ShortcutItem().apply {
            type = ShortcutType.NOTEBOOK
            guid = "lb1"
            notebookGuid = "lb1"
            title = "Team"
        }))

        // the edit mode, and the tick on the row (the list's row layout can't be drawn here)
        fragment.startEditMode()
        // The selection is set through the fragment because the row views are not drawn; index 0
        // is the list's only item.
        fragment.setItemSelected(0, true)
        screen.findViewById<View>(R.id.btn_shortcut_share).performClick()

        val share = shadowOf(screen).nextStartedActivity
        assertTrue("sent as a business notebook", share.getBooleanExtra("EXTRA_IS_BUSINESS", false))
    }
}

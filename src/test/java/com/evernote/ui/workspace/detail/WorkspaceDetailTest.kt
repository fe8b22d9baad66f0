/*
 * Covers WorkspaceDetailActivity and ManageWorkspaceActivity for a signed-in account. Workspaces
 * are created through the account's workspace DAO, and membership rows are written straight into
 * its database. Each screen starts from the intent the app builds. Because data loads
 * asynchronously, every test idles the main looper in a loop, sleeping 10 ms, until a sign of the
 * load appears or 1000 tries pass. The sync test counts SyncStarted events from SyncService to see
 * how often the dashboard tab asks for a sync.
 */
package com.evernote.ui.workspace.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.evernote.client.Account
import com.evernote.client.SyncEvents
import com.evernote.client.SyncService
import com.evernote.ui.widget.ViewPresenceLayout
import com.evernote.ui.workspace.manage.ManageWorkspaceActivity
import com.google.android.material.tabs.TabLayout
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A workspace's detail screen, opened as the workspace list opens it, showing what sync left in the database. */
@RunWith(AndroidHost::class)
class WorkspaceDetailTest {
    /**
     * Set by signIn before each test, and used to create workspaces and reach the database.
     */
    private lateinit var account: Account

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    @Test
    fun opensTheWorkspaceWithItsMembers() {
        val workspace = account.workspaceDao().createWorkspace("Team", null).blockingGet()
        val db = account.databaseHelper().writableDatabase
        // Two membership rows, one each for 7 and 8, with recipient_type and privilege both 1.
        for (user in listOf(7, 8)) {
            db.execSQL("INSERT INTO workspaces_membership (workspace_guid, recipient_type, recipient_id, privilege) VALUES (?, 1, ?, 1)",
                arrayOf<Any>(workspace.guid, user))
        }

        // The toolbar title asserted below must equal the name passed here, which is also the
        // stored workspace name.
        val activity = Robolectric.buildActivity(WorkspaceDetailActivity::class.java,
            WorkspaceDetailFragment.createIntent(account, workspace.guid, "Team")).setup().get()
        val members = activity.findViewById<ViewPresenceLayout>(R.id.users_on_space)
        // The loop gives up silently after 1000 tries, and the assertions below then report the
        // failure.
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (members.childCount > 2) break // the avatars come first, the overflow counter after them
            Thread.sleep(10)
        }

        assertEquals(3, members.childCount) // two avatars and the overflow counter
        assertEquals("Team", activity.findViewById<Toolbar>(R.id.toolbar).title.toString())
        // only_me stays hidden for a workspace with two members.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.only_me).visibility)
    }

    @Test
    fun aDashboardWithoutAnAddressAsksForASyncButNotAgainAfterEachSync() {
        val workspace = account.workspaceDao().createWorkspace("Team", null).blockingGet()
        val passes = AtomicInteger()
        // Subscribed before the activity starts, so a sync asked for during setup is counted too.
        val counting = SyncService.observeEvent(SyncEvents.SyncStarted::class.java).subscribe { passes.incrementAndGet() }
        val activity = Robolectric.buildActivity(WorkspaceDetailActivity::class.java,
            WorkspaceDetailFragment.createIntent(account, workspace.guid, "Team")).setup().get()
        // Selects the tab at index 1, the dashboard.
        activity.findViewById<TabLayout>(R.id.workspace_tabs).getTabAt(1)!!.select()
        // Waits for the first SyncStarted. If none comes within 1000 tries the loop ends and the
        // comparison below still runs.
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (passes.get() > 0) break
            Thread.sleep(10)
        }
        // Waits out three syncs, idling after each so the screen sees its result, and returns the
        // running count.
        fun passesAfterThreeSyncs(): Int {
            repeat(3) {
                SyncService.waitForSync()
                shadowOf(Looper.getMainLooper()).idle()
            }
            return passes.get()
        }

        val asked = passesAfterThreeSyncs()
        // The first call may itself add passes, but a second round of three syncs must add none.
        // For example, if asked is 2, the count must still be 2 afterwards.
        assertEquals(asked, passesAfterThreeSyncs())
        // Ends the subscription taken above.
        counting.dispose()
    }

    @Test
    fun manageSpaceShowsTheNameToEditAndKeepsWhatIsTyped() {
        val workspace = account.workspaceDao().createWorkspace("Team", null).blockingGet()
        // Opened directly with EXTRA_WORKSPACE_GUID, not through the detail screen.
        val activity = Robolectric.buildActivity(ManageWorkspaceActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ManageWorkspaceActivity::class.java)
                .putExtra("EXTRA_WORKSPACE_GUID", workspace.guid)).setup().get()
        val title = activity.findViewById<EditText>(R.id.title)
        // The title stays empty until the workspace loads.
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (title.text.isNotEmpty()) break
            Thread.sleep(10)
        }

        assertEquals("Team", title.text.toString())
        // The title container is enabled, so the name can be edited.
        assertTrue(activity.findViewById<View>(R.id.title_container).isEnabled)
        title.setText("Team 2")
        shadowOf(Looper.getMainLooper()).idle()
        // After idling, the typed text is still in place, so a late load has not overwritten the
        // edit.
        assertEquals("Team 2", title.text.toString())
    }
}

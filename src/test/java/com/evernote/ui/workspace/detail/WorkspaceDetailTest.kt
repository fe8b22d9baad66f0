package com.evernote.ui.workspace.detail

import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.evernote.client.Account
import com.evernote.ui.widget.ViewPresenceLayout
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A workspace's detail screen, opened as the workspace list opens it, showing what sync left in the database. */
@RunWith(AndroidHost::class)
class WorkspaceDetailTest {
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
        for (user in listOf(7, 8)) {
            db.execSQL("INSERT INTO workspaces_membership (workspace_guid, recipient_type, recipient_id, privilege) VALUES (?, 1, ?, 1)",
                arrayOf<Any>(workspace.guid, user))
        }

        val activity = Robolectric.buildActivity(WorkspaceDetailActivity::class.java,
            WorkspaceDetailFragment.createIntent(account, workspace.guid, "Team")).setup().get()
        val members = activity.findViewById<ViewPresenceLayout>(R.id.users_on_space)
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (members.childCount > 1) break
            Thread.sleep(10)
        }

        assertEquals(3, members.childCount) // two avatars and the overflow counter
        assertEquals("Team", activity.findViewById<Toolbar>(R.id.toolbar).title.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.only_me).visibility)
    }
}

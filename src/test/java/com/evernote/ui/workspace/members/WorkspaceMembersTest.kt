/*
 * Opens WorkspaceMembersActivity for a workspace guid. One test checks the list built from
 * membership and user profile rows; the other checks that the screen closes for a guid with no
 * workspace. open builds the intent, and settle pumps the main looper until a condition holds. The
 * tests write rows straight into the account database before the screen starts.
 */
package com.evernote.ui.workspace.members

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The members screen of a workspace, listed from the account's database as sync left it. */
@RunWith(AndroidHost::class)
class WorkspaceMembersTest {
    /**
     * Set by signIn before each test, and used to create the workspace and reach the database.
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

    private fun open(guid: String): WorkspaceMembersActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), WorkspaceMembersActivity::class.java)
            .putExtra("EXTRA_WORKSPACE_GUID", guid)
        return Robolectric.buildActivity(WorkspaceMembersActivity::class.java, intent).setup().get()
    }

    /**
     * Idles the main looper and sleeps 10 ms per try, up to 1000 tries. It returns without failing
     * when the condition never holds, leaving the assertions to report it.
     */
    private fun settle(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun listsTheWorkspaceMembersWithTheirPermissions() {
        val workspace = account.workspaceDao().createWorkspace("Team", null).blockingGet()
        val db = account.databaseHelper().writableDatabase
        // Each pair is a recipient id and a privilege. 7 gets 3 and 8 gets 1, which the spinners
        // below show as can_edit_and_invite and can_view.
        for ((user, privilege) in listOf(7 to 3, 8 to 1)) {
            db.execSQL("INSERT INTO workspaces_membership (workspace_guid, recipient_type, recipient_id, privilege) VALUES (?, 1, ?, ?)",
                arrayOf<Any>(workspace.guid, user, privilege))
        }
        // Bob has no email, so his row hides the email view.
        db.execSQL("INSERT INTO user_profile (user_id, name, email) VALUES (7, 'Ann', 'ann@example.com'), (8, 'Bob', NULL)")

        val activity = open(workspace.guid)
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // The adapter is set once the members load, which is the sign to stop waiting.
        settle { list.adapter != null }
        // Forces a measure and layout pass at 1080 by 1920 so the RecyclerView adds its rows as
        // children before getChildAt reads them.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        assertEquals("2 members", activity.findViewById<TextView>(R.id.member_count).text.toString())
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Ann comes first with the member_self text, then Bob with member_other.
        assertEquals(listOf(activity.getString(R.string.member_self, "Ann"), activity.getString(R.string.member_other, "Bob")),
            rows.map { it.findViewById<TextView>(R.id.name).text.toString() })
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.email).visibility)
        // selectedItem is compared with plain strings, so the spinner entries are those strings.
        assertEquals(listOf(activity.getString(R.string.can_edit_and_invite), activity.getString(R.string.can_view)),
            rows.map { it.findViewById<android.widget.Spinner>(R.id.permissions_spinner).selectedItem })
    }

    @Test
    fun aWorkspaceTheAccountNoLongerHasClosesTheScreen() {
        // No workspace was created with the guid gone.
        val activity = open("gone")
        settle { activity.isFinishing }
        // One more pass so that anything posted along with the finish, such as the toast, has run.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        // The toast carries the general unknown_error text.
        assertEquals(activity.getString(R.string.unknown_error),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast).text.toString())
    }
}

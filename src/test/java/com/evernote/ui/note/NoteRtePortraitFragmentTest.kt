package com.evernote.ui.note

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.evernote.android.ce.event.UserInfo
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The co-editors' avatars: the editor's awareness list is shown; profiles come from the server, which is not there. */
@RunWith(AndroidHost::class)
class NoteRtePortraitFragmentTest {
    /** Its own host (the note header) is not in the build: a plain fragment screen shows it, with the header's arguments. */
    class Host : EvernoteFragmentActivity() {
        override fun createFragment(): EvernoteFragment =
            NoteRtePortraitFragment().apply { arguments = bundleOf("EXTRA_IS_HISTORY_NOTE" to false) }
    }

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    private fun user(id: String) = UserInfo(id, null, "#3366CC", null, clientID = id.toLong())

    @Test
    fun coEditorsStayShownWhenTheirProfilesCannotBeFetched() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<NoteRtePortraitFragment>().single()
        val more = activity.findViewById<TextView>(R.id.portraitMore)

        fragment.updatePortraits(mutableListOf(user("1"), user("2"), user("3"), user("4")), "note-guid")
        val deadline = System.currentTimeMillis() + 20_000
        while (fragment.adapter.itemCount < 4 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Every profile request failed: all four are shown as reported, without names, the last reported first.
        assertEquals(listOf("4", "3", "2", "1"), fragment.adapter.userInfos.map { it.userID })
        assertNull(fragment.adapter.userInfos[0].name)
        assertEquals(View.VISIBLE, more.visibility)
        assertEquals("4", more.text.toString())

        // One leaves: nothing to fetch, the row drops it and three need no counter.
        fragment.updatePortraits(mutableListOf(user("1"), user("2"), user("4")), "note-guid")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("4", "2", "1"), fragment.adapter.userInfos.map { it.userID })
        assertEquals(View.GONE, more.visibility)
        controller.pause().stop().destroy()
    }
}

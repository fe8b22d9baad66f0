/*
 * Starts local servers in a temporary folder, registers "token" as user 7, and signs in an account
 * pointed at the servers' service host, so the dialog's link request has something to answer it.
 * Each test opens the share dialog for note-1 from a bare activity and taps buttons through
 * Espresso inside the dialog root. With no share apps installed, the app buttons only raise
 * not-installed toasts and the dialog stays open. The link button copies a public link and closes
 * the dialog.
 */
package com.obnevio.share.dialog

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.scrollTo
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.servers.Servers
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The note share dialog: it lists the apps to share to, tells when one is not installed, and copies the note's link. */
@RunWith(AndroidHost::class)
class ShareNoteDialogTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers

    @Before
    fun signIn() {
        servers = Servers.start(folder.root)
        // Maps "token" to user id 7, the same id as the account created below, so the servers know
        // the account's token as that user.
        servers.tokens.use { it.users["token"] = 7 }
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("https://${Servers.SERVICE_HOST}")
        accounts.addAndActivate(account)
    }

    @After
    fun end() {
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    private fun open(): ShareNoteDialog {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShareNoteDialog.showShareDialog(activity, "note-1", "Trip plan", false, false, ShareMode.ALL)
        shadowOf(Looper.getMainLooper()).idle()
        // showShareDialog is expected to keep the shown dialog in the static instance field, and
        // the !! fails the test if none was stored.
        return ShareNoteDialog.instance!!
    }

    /** Taps a share button as the user does: scrolled into the row's view, then clicked. */
    private fun tap(id: Int) {
        // scrollTo needs the button to sit inside a scrolling parent; it brings the button on
        // screen, which Espresso's click requires.
        onView(withId(id)).inRoot(isDialog()).perform(scrollTo(), click())
    }

    private fun toast(): String {
        shadowOf(Looper.getMainLooper()).idle()
        // The toast uses a custom view, so its text is read from tv_toast. Idling first lets a
        // posted toast appear.
        return ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast).text.toString()
    }

    @Test
    fun listsTheAppsAndSaysWhenTheChosenOneIsNotInstalled() {
        val dialog = open()
        for (id in intArrayOf(R.id.dialog_share_wechat, R.id.dialog_share_moment, R.id.dialog_share_weibo,
                R.id.dialog_share_qq, R.id.dialog_share_qzone, R.id.dialog_share_link, R.id.dialog_share_stop)) {
            assertEquals(View.VISIBLE, dialog.findViewById<View>(id)!!.visibility)
        }

        tap(R.id.dialog_share_wechat)
        assertEquals(dialog.context.getString(R.string.share_wechat_not_installed), toast())
        tap(R.id.dialog_share_weibo)
        assertEquals(dialog.context.getString(R.string.weibo_not_installed), toast())
        tap(R.id.dialog_share_qq)
        assertEquals(dialog.context.getString(R.string.share_qq_not_installed), toast())
        assertTrue(dialog.isShowing)
    }

    @Test
    fun copyLinkPutsTheNotesPublicLinkOnTheClipboardAndCloses() {
        val dialog = open()

        tap(R.id.dialog_share_link)
        // The copy waits on a round trip to the servers. Up to 100 rounds of a 50 ms sleep plus
        // idling, five seconds in all, wait for the dialog to close.
        for (i in 0 until 100) {
            if (!dialog.isShowing) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertFalse(dialog.isShowing)
        val clipboard = dialog.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the prefix is fixed; the part after /s/ is whatever the servers issued.
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.startsWith("https://${Servers.SERVICE_HOST}/s/"))
        assertEquals(dialog.context.getString(R.string.copy_url), toast())
    }
}

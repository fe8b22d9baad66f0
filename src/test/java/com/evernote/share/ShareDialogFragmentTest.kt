/*
 * Drives the share dialog fragment on a lockable activity. One test points the mini-app image at a
 * file that is not there, taps the share channel, and polls for up to ten seconds for a chooser
 * intent. The other starts the local Servers with routes for the exists check and for unpublish,
 * with the unpublish reply held on a latch. It taps unpublish and confirms, then stops the
 * activity and saves its state before releasing the reply. It expects the fragment to be gone by
 * then and still absent after the activity restarts and resumes.
 */
package com.evernote.share

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withText
import com.evernote.share.model.ShareInfo
import com.evernote.ui.pinlock.LockableActivity
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.servers.reply
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The share dialog: a tapped channel shares the link, with the mini-app image when it loads; an unpublish closes it. */
@RunWith(AndroidHost::class)
class ShareDialogFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Kept so teardown can stop the servers; it stays null in the test that never starts them.
     */
    private var servers: Servers? = null

    @After
    fun endProcess() {
        servers?.stop()
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    @Test
    fun sharesWhenTheMiniAppImageCannotBeLoaded() {
        val activity = Robolectric.buildActivity(LockableActivity::class.java).setup().get()
        val info = ShareInfo("Trip plan", "", "https://example.com/n/1")
        // Nothing is ever written to this path, so loading the image fails and the share must go
        // on without it.
        info.wxMiniAppImage = File(activity.cacheDir, "missing.png").path
        ShareDialogFragment.showShareDialog(activity, info)
        ShadowLooper.idleMainLooper()

        val dialog = activity.supportFragmentManager.findFragmentByTag("ShareDialogFragment") as ShareDialogFragment
        dialog.dialog!!.findViewById<View>(R.id.dialog_share_wechat).performClick()

        var started: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        // Each pass sleeps 50 ms, drains the main looper, then takes the next started intent,
        // until one appears or ten seconds pass.
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
            started = shadowOf(activity).nextStartedActivity
        }
        assertEquals(Intent.ACTION_CHOOSER, started?.action)
    }

    /** Runs the main looper until [done] holds, or ten seconds pass. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    /** The owner unpublishes a published note and leaves the app before the servers answer. */
    @Test
    fun anUnpublishAnsweredWhileTheAppIsAwayClosesTheDialog() {
        val servers = Servers.start(folder.root).also { servers = it }
        // Points the account's service URL at the local servers' host, so the routes below receive
        // the dialog's calls.
        AppGlobals.accountManager.getAccount().user.setBootstrapServiceUrl("https://${Servers.SERVICE_HOST}")
        val away = CountDownLatch(1)
        servers.route("/third/discovery/client/restful/public/blog-note/exists") { it.reply(200, "true") }
        servers.route("/third/discovery/client/restful/public/blog-note/unpublish") {
            // The unpublish reply waits on the latch for up to ten seconds, so it arrives only
            // after the activity has been stopped.
            away.await(10, TimeUnit.SECONDS)
            it.reply(200, "true")
        }
        val controller = Robolectric.buildActivity(LockableActivity::class.java).setup()
        val activity = controller.get()
        ShareDialogFragment.showShareDialogWithOptions(activity, ShareInfo("Trip plan", "", "https://example.com/n/1"), null,
            intArrayOf(R.id.dialog_share_stop, R.id.dialog_share_report), 0, true, "note-1")
        ShadowLooper.idleMainLooper()
        val share = activity.supportFragmentManager.findFragmentByTag("ShareDialogFragment") as ShareDialogFragment
        waitFor { share.dialog!!.findViewById<View>(R.id.publish_note_decor_txt).visibility == View.VISIBLE }
        onView(withId(R.id.publish_note_decor_txt)).inRoot(isDialog()).perform(click())
        onView(withText(R.string.confirm)).inRoot(isDialog()).perform(click())

        // The activity is stopped and its state saved before the reply arrives, so the dialog has
        // to close while its host is in that saved state.
        controller.pause().stop().saveInstanceState(Bundle())
        // Releases the held unpublish reply.
        away.countDown()
        // Polls until the fragment is removed while the activity is still stopped; restarting only
        // follows after that.
        waitFor { activity.supportFragmentManager.findFragmentByTag("ShareDialogFragment") == null }
        controller.restart().resume()

        assertNull(activity.supportFragmentManager.findFragmentByTag("ShareDialogFragment"))
    }
}

/*
 * Starts the servers, maps the token "token" to user 7 and signs that user in as reader, then
 * opens DevTestActivity afresh in each test to check what three of its buttons do. One test first
 * uploads two pictures straight to the servers' upload endpoint, so that the screen's request
 * button has a count to toast. Work done off the main thread is awaited by polling: sleep 20 ms,
 * idle the main looper, and repeat until a toast appears or the button turns off, for at most 100
 * rounds.
 */
package com.obnevio.verse.test

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.scrollTo
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.cover.ChoosePictureFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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

/** The developer test screen (the account page's log entry): its page of test buttons for the signed-in user. */
@RunWith(AndroidHost::class)
class DevTestScreenTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    private var screen: org.robolectric.android.controller.ActivityController<DevTestActivity>? = null

    @Before
    fun signIn() {
        servers = Servers.start(folder.root)
        // The servers take the header value "token" as user 7; the account below and upload both
        // send it.
        servers.tokens.use { it.users["token"] = 7 }
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        // Points the account at the servers just started, so the screen's requests reach them.
        account.user.setBootstrapServiceUrl("https://${Servers.SERVICE_HOST}")
        accounts.addAndActivate(account)
    }

    @After
    fun endProcess() {
        // Safe calls, since a test may end before open() has set screen.
        screen?.pause()?.stop()?.destroy()
        servers.stop()
        // Koin's global context must be stopped, or the next test's app start would find it
        // already running.
        org.koin.core.context.stopKoin()
    }

    /**
     * Keeps the controller so endProcess can take the activity through its end.
     */
    private fun open() = Robolectric.buildActivity(DevTestActivity::class.java).setup().also { screen = it }.get()

    /** Uploads a picture to the user's account, as the account page does with a new avatar. */
    private fun upload(name: String) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", name, name.toByteArray().toRequestBody("image/png".toMediaType())).build()
        // The response is closed unread; what the test checks is the count the screen later
        // reports.
        OkHttpClient().newCall(Request.Builder().url("https://${Servers.SERVICE_HOST}/files/common-services/uploaded/single")
            .header("auth", "token").post(body).build()).execute().close()
    }

    @Test
    fun showsTheUserAndThePicturesTheyUploaded() {
        upload("a.png")
        upload("b.png")
        val activity = open()
        assertEquals("reader", activity.findViewById<TextView>(R.id.username).text.toString())

        onView(withId(R.id.testgrpcfuture)).perform(scrollTo(), click())
        // The request runs off the main thread; its answer is toasted on it.
        repeat(100) { if (ShadowToast.getLatestToast() == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

        // Two uploads before the screen opened give the count 2.
        assertEquals("response 2 images", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast).text.toString())
    }

    @Test
    fun coverButtonOpensThePictureChooser() {
        val activity = open()
        onView(withId(R.id.addCoverHeaderImage)).perform(click())
        // Idling runs the pending fragment transaction, after which the chooser can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentByTag("ChoosePictureFragment") is ChoosePictureFragment)
    }

    @Test
    fun sessionKeyButtonStaysOffWithNoSpaceOpen() {
        val activity = open()
        val button = activity.findViewById<Button>(R.id.initDataLayer)
        // The page reads the data layer's state off the main thread, then sets the button on it.
        repeat(100) { if (button.isEnabled) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        // The loop stops early once the button turns off; otherwise, after 100 rounds of 20 ms,
        // the button is checked as it stands.
        assertFalse(button.isEnabled)
    }
}

package com.obnevio.verse.login

import android.app.ProgressDialog
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.replaceText
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.evernote.ui.landing.LandingActivityV7
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.QueuedWorkScheduler
import com.obnevio.verse.R
import com.obnevio.verse.SignInUser
import com.obnevio.verse.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Signing in from the sign-in screen against the servers stand-in, which the server link aims the app at: a new phone
 * number signs up with the code texted to it, a known one signs in with its password; either ends signed in on the
 * notes. A wrong password leaves the user on the sign-in screen with the service's answer.
 */
@RunWith(AndroidHost::class)
@Config(shadows = [QueuedWorkScheduler::class])
class SignInTest {
    @get:Rule
    val state = TemporaryFolder()
    private lateinit var servers: Servers
    private lateinit var screen: ActivityController<LandingActivityV7>
    private lateinit var landing: LandingActivityV7
    private lateinit var user: SignInUser

    @Before
    fun openTheSignInScreen() {
        QueuedWorkScheduler.reset()
        servers = Servers.start(state.root)
        screen = Robolectric.buildActivity(LandingActivityV7::class.java).setup()
        landing = screen.get()
        user = SignInUser(screen, File(state.root, "servers.log"))
        user.openServerLink()
        user.agreeToTerms()
    }

    /** The screen ends with its process: the code's resend countdown, a timer thread, then stops touching its views. */
    @After
    fun endProcess() {
        screen.pause().stop().destroy()
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    private fun assertSignedInAs(phone: String) {
        assertEquals(MainActivity::class.java.name, user.nextScreen()?.component?.className)
        assertEquals(phone, AppGlobals.accountManager.account.user.getUsername())
    }

    @Test
    fun aNewPhoneSignsUpWithTheTextedCodeAndOpensTheNotes() {
        user.continueWith("13900139000")
        user.signUp("13900139000", "secret123")

        assertSignedInAs("13900139000")
    }

    /** The sign-up page shown, the pager has let the first page go: the screen no longer reaches it, its views gone. */
    @Test
    fun onTheSignUpPageThePagesLetGoAreNoLongerReached() {
        user.continueWith("13900139000")

        val reached = (0 until 6).mapNotNull { landing.stateFragment.getFragment(it) }
        assertEquals(emptyList<String>(), reached.filter { it.isDetached }.map { it.javaClass.simpleName })
    }

    /** Signs the phone up at the servers as the user's other device would: has the code texted, then sends the form. */
    private fun signedUpElsewhere(phone: String, password: String) {
        post("/SendOneTimePasswordJSON.action", "recipient=$phone")
        post("/RegisterJSON.action", "phoneNumber=$phone&password=$password&securityCode=${user.textedCode(phone, 0)}")
    }

    private fun post(path: String, form: String) = (URL("https://${Servers.SERVICE_HOST}$path").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write(form.toByteArray()) }
        inputStream.use { it.readBytes() }
    }

    @Test
    fun aKnownPhoneSignsInWithItsPasswordAndOpensTheNotes() {
        signedUpElsewhere("13700137000", "secret123")

        user.continueWith("13700137000")
        user.signIn("secret123")

        assertSignedInAs("13700137000")
    }

    @Test
    fun aWrongPasswordShowsTheServiceAnswerAndStaysOnTheSignInScreen() {
        signedUpElsewhere("13700137000", "secret123")

        user.continueWith("13700137000")
        user.signIn("secret999")

        assertNull(user.nextScreen())
        val message = user.error()!!.findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(landing.getString(R.string.invalid_password) + " " + landing.getString(R.string.please_try_again), message)
        assertFalse(landing.isFinishing)
        assertFalse(AppGlobals.accountManager.isLoggedIn())
    }

    @Test
    fun aPasswordResetWhoseAccountLookupFailsStopsAskingToWait() {
        signedUpElsewhere("13700137000", "secret123")
        user.continueWith("13700137000")
        user.tap(R.id.landing_reset_password)
        onView(withId(R.id.email_edit_text)).inRoot(isDialog()).perform(replaceText("13700137000"))
        servers.stop()

        onView(withId(R.id.submit_input)).inRoot(isDialog()).perform(click())

        val pleaseWait = ShadowDialog.getLatestDialog() as ProgressDialog
        user.waitFor { pleaseWait.takeUnless { it.isShowing } }
    }
}

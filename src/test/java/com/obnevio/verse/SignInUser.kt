package com.obnevio.verse

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evernote.ui.landing.LandingActivityV7
import com.obnevio.servers.Servers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Plays the user on the sign-in screen (LandingActivityV7, as [screen] runs it) against the servers stand-in whose log is [log]: opens the
 * server link, types and taps what the screen shows, reads the one-time code of a text message from the servers' log,
 * and waits while the app and its services work.
 */
class SignInUser(private val screen: ActivityController<LandingActivityV7>, private val log: File) {
    private val landing = screen.get()

    /**
     * Opens the server link verse://openWithBoots7rap?serviceUrl=... as a user does on the sign-in screen: Android
     * pauses the screen and hands the link to the app's link activity, which finishes at once; the sign-in screen
     * resumes, the link activity's restart of the app brings it to the front (its task ends in the sign-in screen),
     * and the sign-in screen being on top, the link writes the bootstrap file and has the service fetch the servers'
     * profile.
     */
    fun openServerLink(): Uri {
        val url = "https://" + Servers.SERVICE_HOST
        val uri = Uri.parse("verse://openWithBoots7rap?serviceUrl=" + Base64.encodeToString(url.toByteArray(), Base64.NO_WRAP))
        val view = Intent(Intent.ACTION_VIEW, uri)
        val target = landing.packageManager.resolveActivity(view, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        screen.pause()
        val link = Robolectric.buildActivity(Class.forName(target.name) as Class<out Activity>, view).create()
        screen.resume()
        link.destroy()
        shadowOf(landing.application).nextStartedActivity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        QueuedWorkScheduler.finishWork()
        return uri
    }

    /** Enters [name] on the first page and continues; waits for the page that follows, or an error. */
    fun continueWith(name: String) {
        type(R.id.landing_email, name)
        tap(R.id.continue_button)
        waitFor { shown(R.id.landing_mobile) ?: shown(R.id.landing_login_password) ?: error() }
    }

    /** On the phone sign-up page: has the code texted, enters it and [password] and signs up; returns the code. */
    fun signUp(phone: String, password: String): String {
        val before = logLines()
        tap(R.id.landing_generate_captcha)
        val code = waitFor { textedCode(phone, before) }
        type(R.id.mobile_captcha_input, code)
        type(R.id.mobile_password_text, password)
        tap(R.id.mobile_sign_up_button)
        return code
    }

    /** On the password page: enters [password] and signs in. */
    fun signIn(password: String) {
        type(R.id.landing_login_password, password)
        tap(R.id.landing_sign_in_button)
    }

    /** The view with [id] that the sign-in screen shows, if any (its pager keeps the other pages out of sight). */
    fun shown(id: Int): View? {
        val root = landing.window.decorView
        return views(root).firstOrNull { it.id == id && it.isShown && IntArray(2).also(it::getLocationInWindow)[0] in 0 until maxOf(root.width, 1) }
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun need(id: Int): View = shown(id) ?: throw AssertionError("the sign-in screen shows no ${landing.resources.getResourceEntryName(id)}")

    fun type(id: Int, text: String) {
        (need(id) as TextView).text = text
        idle()
    }

    fun tap(id: Int) {
        need(id).performClick()
        idle()
    }

    /** The dialog that tells of an error (not one that asks to wait), if one shows. */
    fun error(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !is ProgressDialog }

    /** The servers' log lines so far: a code texted later is read after them. */
    fun logLines(): Int = if (log.exists()) log.readLines().size else 0

    /** The one-time code of the newest text message to [phone] that the servers' log shows after its first [after] lines. */
    fun textedCode(phone: String, after: Int): String? = if (!log.exists()) null
        else log.readLines().drop(after).lastOrNull { it.startsWith("one-time code for $phone:") }?.substringAfterLast(' ')

    /** Lets the app and its services work (at most a minute) until [found] gives something, and returns it. */
    fun <T : Any> waitFor(found: () -> T?): T {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            idle()
            found()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("the sign-in screen did not change")
    }

    /** Waits for the screen the sign-in screen opens once signed in; null if it shows an error instead. */
    fun nextScreen(): Intent? = waitFor { shadowOf(landing).nextStartedActivity ?: error()?.let { Intent() } }.takeIf { it.component != null }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
